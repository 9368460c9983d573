/*
 * Binds a parent-facing school report to an expandable list, with one group row per
 * SchoolReportGroup and child rows taken from a parallel list of lists indexed by the same group
 * position. Group rows show the group name plus a score-and-rank line, which is hidden when
 * neither value is positive. Child rows show a name, a value and a progress bar whose colour
 * depends on isMax. The divider under each child row loses its left indent on the group's last
 * child. Both lists are kept by reference, so the caller's later edits show up once the list
 * redraws.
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
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Core.Utils.ViewUtils;
import com.android.SYEvlaTix.Extend.SchoolReport.LocalBean.SchoolReportGroup;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.KeyValueDetailViewMdoel;

import java.util.List;

public class SchoolReportForParentExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<SchoolReportGroup> group;
    /**
     * Outer index must line up with the group list; each inner element is cast to
     * KeyValueDetailViewMdoel in getChildView, so any other type there throws ClassCastException.
     */
    private List<List<?>> child;

    private PullToRefreshPinnedHeaderExpandableListView listView;

    public SchoolReportForParentExpandableAdapter(Activity context,
                                                  List<SchoolReportGroup> group, List<List<?>> child,
                                                  PullToRefreshPinnedHeaderExpandableListView listView) {
        this.inflater = LayoutInflater.from(context);
        this.group = group;
        this.child = child;
        this.listView = listView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No bounds checks, so a position outside either list throws IndexOutOfBoundsException.
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is used, so ids repeat across groups; hasStableIds returning false
        // matches this.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused as-is, which is why every field and the divider margin below
        // are always reset rather than set only in some cases.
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
        // Both branches set the same progress; only the bar colour differs, singling out the entry
        // flagged as max against a grey for the rest.
        if (keyValueDetailViewMdoel.isMax()) {
            rProgressBar.setProgress(keyValueDetailViewMdoel.getFPer());
            rProgressBar.setProgressColor(Color.parseColor("#66CCFF"));
        } else {
            rProgressBar.setProgress(keyValueDetailViewMdoel.getFPer());
            rProgressBar.setProgressColor(Color.parseColor("#CCCCCC"));
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivLine
                .getLayoutParams();
        // The divider's layout margin is stashed in its tag under its own id the first time this
        // view is bound. A recycled row that was once a last child has had its margin set to 0,
        // and without the stash the original indent would be lost. For example, a layout margin of
        // 20 is tagged as 20, a last-child bind sets 0, and a later middle-child bind restores 20.
        Object defaultLeftMargin = ivLine.getTag(com.EvlaTix.Core.R.id.schoolreport_parent_item_iv);
        if (defaultLeftMargin == null) {
            defaultLeftMargin = layoutParams.leftMargin;
            ivLine.setTag(com.EvlaTix.Core.R.id.schoolreport_parent_item_iv, defaultLeftMargin);
        }
        // Last child is found from the children count, not the isLastChild argument; in a group of
        // three children only index 2 gets margin 0.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = (Integer) defaultLeftMargin;
        }
        // The edited params are set back so the view lays out with the new margin.
        ivLine.setLayoutParams(layoutParams);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Returns 0 when the child list is null or empty; otherwise it needs an entry for every
        // group position or the get throws.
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
                    R.layout.schoolreport_parent_expandable_group, null);


        }
        TextView tvTitle = ViewUtils.findViewToId(convertView,
                R.id.tv_group_title);
        tvTitle.setText(group.get(groupPosition).getName());
        TextView tvScore = ViewUtils.findViewToId(convertView,
                R.id.tv_group_score);
        // The rank part is appended even without a score, so a rank of 12 alone gives two spaces
        // then 排名：12. A positive score with that rank gives 总分, the score, two spaces and 排名：12.
        String scoreText = "";
        if (group.get(groupPosition).getfScore() > 0) {
            scoreText = "总分" + group.get(groupPosition).getfScore();

        }
        if (group.get(groupPosition).getFRank() > 0) {
            scoreText += "  排名：" + group.get(groupPosition).getFRank();
        }

        if (!StringUtils.isEmpty(scoreText)) {
            tvScore.setText(scoreText);
            tvScore.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the score view's space, so the row layout does not
            // shift between groups with and without scores.
            tvScore.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only, so the list does not treat taps on them as selections.
        return false;
    }
}
