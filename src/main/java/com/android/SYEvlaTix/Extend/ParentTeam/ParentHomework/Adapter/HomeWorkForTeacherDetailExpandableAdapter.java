/*
 * Shows one homework's students in an expandable list. Groups are status headers, and children are
 * student rows carrying a comment or a fallback status text. group and child are parallel lists,
 * both indexed by groupPosition. getGroupView puts a review title on each header except one
 * status. A tap on it reports the group's name through the callback interface, which must be
 * registered with setcWidgetClick first.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshPinnedHeaderExpandableListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Core.Utils.ViewUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.LocalBean.HomeWorkGroup;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForStudentViewModel;

import java.text.ParseException;
import java.util.List;

public class HomeWorkForTeacherDetailExpandableAdapter extends
		BaseExpandableListAdapter {
	private LayoutInflater inflater;
	
	/**
	 * Header entries, one per group; getName() supplies the status text shown and is matched
	 * against the literal names below.
	 */
	private List<HomeWorkGroup> group;
	
	/**
	 * child.get(i) holds the rows for group i, so child must have at least as many entries as
	 * group, or getChildrenCount and getChild throw.
	 */
	private List<List<?>> child;

	private PullToRefreshPinnedHeaderExpandableListView listView;
	
	/**
	 * Called from the review title's click listener with no null check, so it must be set before
	 * that title is tapped.
	 */
	private HomeWorkForTeacherDetailWidgetClick cWidgetClick;
	
	public  HomeWorkForTeacherDetailWidgetClick getcWidgetClick() {
		return cWidgetClick;
	}

	public void setcWidgetClick(HomeWorkForTeacherDetailWidgetClick cWidgetClick) {
		this.cWidgetClick = cWidgetClick;
	}

	private Activity mContext;
	
	public HomeWorkForTeacherDetailExpandableAdapter(Activity context,
			List<HomeWorkGroup> group,List<List<?>> child,PullToRefreshPinnedHeaderExpandableListView listView) {
		inflater = LayoutInflater.from(context);
		mContext=context;
		this.group=group;
		this.child=child;
		this.listView=listView;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean arg2,
			View view, ViewGroup arg4) {
		if(view==null)
		{
            view = inflater.inflate(R.layout.homework_teacher_detail_item, null);
        }        
		// Every child element is cast to HomeworkListForStudentViewModel, so a list holding any
		// other type throws ClassCastException when that row is bound.
		final HomeworkListForStudentViewModel homeworkListForStudentViewModel = (HomeworkListForStudentViewModel)child.get(groupPosition).get(childPosition);;

		TextView tvTeacherName = ViewHolder.get(view, R.id.homework_teacher_detail_item_name);
		TextView tvCommentContent = ViewHolder.get(view, R.id.homework_teacher_detail_item_comment_msg);
		TextView tvDate = ViewHolder.get(view, R.id.homework_teacher_detail_item_date);
		ImageView ivMsg = ViewHolder.get(view, R.id.homework_teacher_detail_item_msg_iv);
		tvTeacherName.setText(homeworkListForStudentViewModel.getFStudentName());
		// The comment text is used only when both the comment object and its content are non-null.
		// Otherwise the row falls back to text chosen by its group's name.
		boolean temp = (homeworkListForStudentViewModel.getFComment()!=null) && (homeworkListForStudentViewModel.getFComment().getFCommentContent()!=null);
		if(temp){
			tvCommentContent.setText(homeworkListForStudentViewModel.getFComment().getFCommentContent());
		}else{
			// A switch on a String throws NullPointerException if the name is null. A name
			// matching none of the cases leaves the text view as it was, which on a recycled row
			// is the previous item's text.
			switch (group.get(groupPosition).getName()) {
			case "完成":
				tvCommentContent.setText("完成");
				break;
			case "未完成":
				tvCommentContent.setText("未完成");
				break;
			case "未评价":
				tvCommentContent.setText("未评价");
				break;
			case "部分完成":
				tvCommentContent.setText("部分完成，少部分完成");
				break;
			default:
				break;
			}
		}
		// Visibility is set in both branches, so a recycled row cannot keep the icon from an
		// earlier student.
		if(homeworkListForStudentViewModel.isFIsComment()){
			ivMsg.setVisibility(View.VISIBLE);
		}else{
			ivMsg.setVisibility(View.GONE);
		}
		// On a ParseException the date text is cleared.
		try {
			// The publish string is first parsed to a long, then formatted back to display text.
			// Only a ParseException is caught here.
			long time = DateUtil.ConverToLong(homeworkListForStudentViewModel.getFPubTime());

			String Date = DateUtil.getTimeForDate(time);
			tvDate.setText(Date);
		} catch (ParseException e) {
			tvDate.setText("");
			e.printStackTrace();
		}
		return view;
	}

	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	public int getGroupCount() {
		return group.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * isExpanded picks the indicator icon, so the arrow follows the group's current state on every
	 * rebind.
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded, View view,
			ViewGroup arg3) {
		if(view==null)
		{
            view = inflater.inflate(R.layout.homework_teacher_detail_expandable_group, null);
        }  
		ImageView iv=(ImageView)ViewUtils.findViewToId(view, R.id.group_indicator);
		if(isExpanded){
			iv.setImageResource(R.drawable.icon_list_open);
		}else{
			iv.setImageResource(R.drawable.icon_list_fold);
		}
		TextView tvStatus=(TextView)ViewUtils.findViewToId(view,
				R.id.tv_status_title);
		final TextView tvComment=(TextView)ViewUtils.findViewToId(view,
				R.id.tv_comment_title);
		tvStatus.setText(group.get(groupPosition).getName());
		// For this status the review title is hidden and no listener is set. For every other
		// status it is shown and wired to the callback.
		if(group.get(groupPosition).getName().equals("完成")){
			tvComment.setVisibility(View.GONE);
		}else{
			tvComment.setVisibility(View.VISIBLE);
			// A new listener replaces any earlier one on each bind. It captures the final
			// groupPosition, so it reports the name of the group this view was last bound to.
			tvComment.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					cWidgetClick.onCollectiveReview(group.get(groupPosition).getName());
				}
			});
		}
		return view;
	}
	public boolean hasStableIds() {		
		return false;
	}
	/**
	 * Every child row can be selected, whatever its position.
	 */
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	
	/**
	 * Receives the name of the group whose review title was tapped.
	 */
	public interface HomeWorkForTeacherDetailWidgetClick{	
		void onCollectiveReview(String name);
	}

}
