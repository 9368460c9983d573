/*
 * Binds a teacher-facing school report to an expandable list, using the same parallel group and
 * child lists and the same child rows as the parent version. Group rows depend on the static flag
 * SchoolReportForTeacherActivity.isHasSubjectId. When it is false, a fold/open indicator and a
 * total score with rank are shown. When it is true, the indicator is hidden and the group shows
 * only an average score with a blank title. Scores are printed with one decimal place, and child
 * dividers switch between a fixed 35 left margin and 0 for a group's last child.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.ProgressBar.RoundCornerProgressBar;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshPinnedHeaderExpandableListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Core.Utils.ViewUtils;
import com.android.SYEvlaTix.Extend.SchoolReport.LocalBean.SchoolReportGroup;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.KeyValueDetailViewMdoel;
import com.android.SYEvlaTix.Extend.SchoolReport.ui.SchoolReportForTeacherActivity;

import java.text.DecimalFormat;
import java.util.List;

public class SchoolReportForTeacherExpandableAdapter extends
        BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<SchoolReportGroup> group;
    /**
     * Each inner list must hold KeyValueDetailViewMdoel objects and be indexed by group position;
     * getChildView casts without checking.
     */
    private List<List<?>> child;

    private PullToRefreshPinnedHeaderExpandableListView listView;

    public SchoolReportForTeacherExpandableAdapter(Activity context,
                                                   List<SchoolReportGroup> group, List<List<?>> child,
                                                   PullToRefreshPinnedHeaderExpandableListView listView) {
        this.inflater = LayoutInflater.from(context);
        this.group = group;
        this.child = child;
        this.listView = listView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.schoolreport_parent_item, null);
        }
        TextView tvName = ViewHolder.get(convertView,
                R.id.schoolreport_parent_item_fName);
        TextView tvValue = ViewHolder.get(
                convertView, R.id.schoolreport_parent_item_fValue);
        RoundCornerProgressBar rProgressBar = ViewHolder.get(convertView,
                R.id.schoolreport_parent_item_progressbar);
        ImageView ivLine = ViewHolder.get(convertView,
                com.EvlaTix.Core.R.id.schoolreport_parent_item_iv);
        KeyValueDetailViewMdoel keyValueDetailViewMdoel = (KeyValueDetailViewMdoel) child
                .get(groupPosition).get(childPosition);
        tvName.setText(keyValueDetailViewMdoel.getFName());
        tvValue.setText(keyValueDetailViewMdoel.getFValue());
        // Progress is set the same way in both branches; only the bar colour marks the max entry
        // against grey for the others.
        if (keyValueDetailViewMdoel.isMax()) {
            rProgressBar.setProgress(keyValueDetailViewMdoel.getFPer());
            rProgressBar.setProgressColor(Color.parseColor("#66CCFF"));
        } else {
            rProgressBar.setProgress(keyValueDetailViewMdoel.getFPer());
            rProgressBar.setProgressColor(Color.parseColor("#CCCCCC"));
        }
        // Both branches write the margin, so a recycled row never keeps the 0 from a previous
        // last-child bind. In a group of four children, index 3 gets 0 and indices 0 to 2 get 35.
        if (childPosition == child.get(groupPosition).size() - 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivLine
                    .getLayoutParams();
            layoutParams.leftMargin = 0;
            ivLine.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivLine
                    .getLayoutParams();
            // Layout margins are in pixels, so 35 is applied as 35 px.
            layoutParams.leftMargin = 35;
            ivLine.setLayoutParams(layoutParams);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Yields 0 for a null or empty child list; otherwise child must have an entry per group.
        return child != null && child.size() > 0 ? child.get(groupPosition)
                .size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return group.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return group.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.schoolreport_teacher_expandable_group, null);


        }
        ImageView iv;

        iv = ViewUtils.findViewToId(convertView, R.id.group_indicator);
        // The flag is a static on the activity, shared by every adapter instance, so it must be
        // set before groups are drawn. When it is false, the icon mirrors the expanded state on
        // each bind.
        if (!SchoolReportForTeacherActivity.isHasSubjectId) {
            iv.setVisibility(View.VISIBLE);
            if (isExpanded) {
                iv.setImageResource(R.drawable.icon_list_open);
            } else {
                iv.setImageResource(R.drawable.icon_list_fold);
            }
        } else {
            iv.setVisibility(View.GONE);
        }

        TextView tvTitle = ViewUtils.findViewToId(convertView,
                R.id.tv_group_title);
        TextView tvScore = ViewUtils.findViewToId(convertView,
                R.id.tv_group_score);
        // 总分
        if (group.get(groupPosition).getfScore() > 0) {
            // Always shows one decimal place: a score of 90 prints as 90.0 and 87.46 as 87.5.
            DecimalFormat df = new DecimalFormat("######0.0");
            if (!SchoolReportForTeacherActivity.isHasSubjectId) {
                tvScore.setText("总分" + df.format(group.get(groupPosition).getfScore()));
                // Rank is added only when there is a positive score; with no score the whole score
                // line is hidden, whatever the rank.
                if (group.get(groupPosition).getFRank() > 0) {
                    tvScore.append("  排名:" + group.get(groupPosition).getFRank());
                }
                tvTitle.setText(group.get(groupPosition).getName());
            } else {
                tvScore.setText("平均分：" + df.format(group.get(groupPosition).getfScore()));
                // In subject mode a scored group shows only the average, and the title is cleared
                // rather than showing the group name.
                tvTitle.setText("");
            }
            tvScore.setVisibility(View.VISIBLE);
        } else {
            // With no positive score, the name is shown in both modes and the score view is hidden
            // but keeps its space.
            tvScore.setVisibility(View.INVISIBLE);
            tvTitle.setText(group.get(groupPosition).getName());
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so taps on them are not reported as selections.
        return false;
    }

}
