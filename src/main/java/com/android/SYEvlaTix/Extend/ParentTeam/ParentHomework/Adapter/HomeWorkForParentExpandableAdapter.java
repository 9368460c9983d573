/*
 * Binds homework data to an expandable list whose group headers show each HomeWorkGroup's name and
 * whose child rows show a title, a teacher name, an optional comment, a publish date and a
 * coloured status label. The group and child lists passed to the constructor are stored as they
 * are and read on every call, so group i and child.get(i) must describe the same section. Child
 * rows are reused when the list passes back a recycled view, so each bind must reset every field
 * it shows. Ids are plain positions and are not stable.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshPinnedHeaderExpandableListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Core.Utils.ViewUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.LocalBean.HomeWorkGroup;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForParentViewModel;

import java.util.List;

/**
 * Expandable list of homework grouped under headers. child.get(i) holds the rows of group i, and
 * each row must be a HomeworkListForParentViewModel.
 */
public class HomeWorkForParentExpandableAdapter extends BaseExpandableListAdapter
{
	private List<HomeWorkGroup> group;
	/**
	 * Must have at least one inner list per group, because getChildrenCount(i) calls child.get(i)
	 * for every group index i; a shorter list throws IndexOutOfBoundsException.
	 */
	private List<List<?>> child;
	private LayoutInflater inflater;
	private Activity mContext;
	private PullToRefreshPinnedHeaderExpandableListView listView;
	
	/**
	 * The lists are kept by reference, so a caller that edits them must call notifyDataSetChanged
	 * before the list draws again.
	 */
	public HomeWorkForParentExpandableAdapter(Activity context,List<HomeWorkGroup> group,
			List<List<?>> child,PullToRefreshPinnedHeaderExpandableListView listView)
	{
		inflater=LayoutInflater.from(context);
		this.mContext=context;
		this.group=group;
		this.child=child;
		this.listView = listView;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are plain positions. This matches hasStableIds() returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent)
	{
		// A non-null view is a recycled row that still holds the previous row's text and
		// visibility, which is why every field below is set again on each bind.
		if(view==null)
		{
			view=inflater.inflate(R.layout.homework_parent_item, null);
		}
		TextView tvHomeWorkTitle=(TextView) ViewHolder.get(view, R.id.homework_parent_item_title);
		TextView tvTeacher=(TextView) ViewHolder.get(view, R.id.homework_parent_item_teacher);
		LinearLayout llComment=(LinearLayout) ViewHolder.get(view, R.id.homework_parent_item_msg_ll);
		TextView tvNewComment=(TextView) ViewHolder.get(view, R.id.homework_parent_item_msg);
		TextView tvDate=(TextView) ViewHolder.get(view, R.id.homework_parent_item_date);
		TextView tvStatus=(TextView) ViewHolder.get(view, R.id.homework_parent_item_status);
               

		//作业列表数据填充
		HomeworkListForParentViewModel homeworkListForParentViewModel=(HomeworkListForParentViewModel) child.get(groupPosition).get(childPosition);
		tvHomeWorkTitle.setText(homeworkListForParentViewModel.getFTitle());
		tvTeacher.setText(homeworkListForParentViewModel.getFUName());
		// getFComment() is read only when isFIsComment() is true. The comment row is hidden in the
		// other branch so a recycled row never keeps an earlier comment.
		if(homeworkListForParentViewModel.isFIsComment())
		{
			llComment.setVisibility(View.VISIBLE);
			tvNewComment.setText(homeworkListForParentViewModel.getFComment().getFCommentContent());
		}else
		{
			llComment.setVisibility(View.GONE);
		}
		String strDate="";
		// If formatting fails, the date shows as empty instead of aborting the row.
		try
		{
			strDate=DateUtil.formatShortTimeString(homeworkListForParentViewModel.getFPubTime());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		tvDate.setText(strDate);
		// Only states 0–3 have a label. Any other value leaves the text as it was.
		switch (homeworkListForParentViewModel.getFState())
		{
		// On a recycled row, a state outside 0 to 3 keeps the label of the row that last used this
		// view.
		case 0:
			tvStatus.setText("未评价");
			break;
		case 1:
			tvStatus.setText("未完成");
			break;
		case 2:
			tvStatus.setText("部分完成");
			break;
		case 3:
			tvStatus.setText("完成");
			break;

		default:
			break;
		}
		// Only state 3 is grey. Every other state, including unlabeled ones, is orange.
		if(homeworkListForParentViewModel.getFState()==3)
		{
			tvStatus.setTextColor(Color.parseColor("#8a8a8a"));
		}else
		{
			tvStatus.setTextColor(Color.parseColor("#ff6633"));
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// An empty inner list gives a header with no rows beneath it.
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return group.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return group.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view,
			ViewGroup parent)
	{
		if(view==null)
		{
			view=inflater.inflate(R.layout.homework_expandable_group, null);
		}
		TextView tvTitle=(TextView) ViewUtils.findViewToId(view, R.id.tv_date_title);
		tvTitle.setText(group.get(groupPosition).getName());
		return view;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Every child row accepts clicks and selection.
		return true;
	}

}
