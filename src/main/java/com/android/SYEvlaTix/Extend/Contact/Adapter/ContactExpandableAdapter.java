/*
 * An expandable-list adapter for contacts, with groups from a ContactGroup list and children from
 * a parallel list at the same index. A group whose flag is 0 holds TeacherViewModel children, each
 * shown as a name with chat and phone buttons. A group whose flag is 1 or more holds lists of
 * ParentViewModel, each list shown as a grid three items wide. Group headers show a count, and
 * depending on the current user's FType also a type label and an arrow. Taps are forwarded to the
 * ContactWidgetClick given to setcWidgetClick; updateGroupItemData swaps one group's children and
 * records the label its header shows.
 */
package com.android.SYEvlaTix.Extend.Contact.Adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshPinnedHeaderExpandableListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Core.Utils.ViewUtils;
import com.android.SYEvlaTix.Extend.Contact.LocalBean.ContactGroup;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.ParentViewModel;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.TeacherViewModel;
import com.android.SYEvlaTix.Extend.Contact.ui.MyGridLayout;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;

import java.util.List;

public class ContactExpandableAdapter extends BaseExpandableListAdapter
{

	private List<ContactGroup> group;
	/**
	 * Indexed in step with group: child.get(i) holds the children of group i, and their element
	 * type depends on that group's flag.
	 */
	private List<List<?>> child;
	private PullToRefreshPinnedHeaderExpandableListView listView;
	public ContactExpandableAdapter(Activity context, List<ContactGroup> group,
			List<List<?>> child, PullToRefreshPinnedHeaderExpandableListView listView)
	{
		inflater=LayoutInflater.from(context);
		mContext = context;
		this.group = group;
		this.child = child;
		this.listView = listView;
	}

	private Activity mContext;
	private LayoutInflater inflater;

	/**
	 * Every click listener in this adapter calls this without a null check, so it must be set
	 * before the list can be tapped.
	 */
	private ContactWidgetClick cWidgetClick;

	public ContactWidgetClick getcWidgetClick()
	{
		return cWidgetClick;
	}

	public void setcWidgetClick(ContactWidgetClick cWidgetClick)
	{
		this.cWidgetClick = cWidgetClick;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are just positions, which is why hasStableIds reports false.
		return childPosition;
	}
	/**
	 * A key that is missing falls back to "[全部]" when getGroupView reads it.
	 */
	private SparseArray<String> updateTypes = new SparseArray<String>();
	/**
	 * The label is kept under groupPosition, which is later compared with a group's flag, not its
	 * position. The label is shown only on the group whose flag equals it.
	 */
	public void updateGroupItemData(int groupPosition, String tvType,
			List<List<ParentViewModel>> childData)
	{
		updateTypes.put(groupPosition, tvType);
		// childData becomes the group's children, each inner ParentViewModel list forming one
		// child row and one grid.
		child.set(groupPosition, childData);
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		if (group.get(groupPosition).getFlag() == 0)
		{// 老师
			// A fresh view is inflated on every call and convertView is ignored, so no recycled
			// row keeps the listeners of an earlier child.
			convertView = inflater.inflate(R.layout.contact_teacher_item, null);
			TextView tvTeacherName = (TextView) ViewHolder.get(convertView,
					R.id.contact_teacher_item_name);
			ImageView ivChat = (ImageView) ViewHolder.get(convertView,
					R.id.contact_teacher_list_item_chat_iv);
			ImageView ivTelphone = (ImageView) ViewHolder.get(convertView,
					R.id.contact_teacher_list_item_telphone_iv);
			final TeacherViewModel teacherViewModel = (TeacherViewModel) child.get(groupPosition)
					.get(childPosition);

			tvTeacherName.setText(teacherViewModel.getFName());

			ivChat.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					cWidgetClick.onSendMsg(teacherViewModel);
				}
			});

			ivTelphone.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					cWidgetClick.onTelPhone(teacherViewModel.getFContactPhone());
				}
			});
		}
		else if (group.get(groupPosition).getFlag() >= 1)
		{
			final List<ParentViewModel> parentViewModels = (List<ParentViewModel>) child.get(
					groupPosition).get(childPosition);
			convertView = inflater.inflate(R.layout.contact_jz_item, null);
			// 家长子项
			MyGridLayout cJzInfoView = (MyGridLayout) ViewUtils.findViewToId(convertView,
					R.id.contact_jz_contactjzview);

			// 按每行3项计算网格高度
			ViewGroup.LayoutParams params = cJzInfoView.getLayoutParams();
			// Rows are the item count divided by three, rounded up: 7 parents give 7/3 + 1 = 3
			// rows, so the grid is three times dip2px(45) high; 6 give 2 rows; 0 give a height of
			// 0.
			int rowCount = 0;
			if (parentViewModels.size() % 3 == 0)
			{
				rowCount = parentViewModels.size() / 3;
			}
			else
			{
				rowCount = (parentViewModels.size() / 3) + 1;
			}
			params.height = DensityUtil.dip2px(45) * rowCount;
			cJzInfoView.setLayoutParams(params);
			cJzInfoView.setGridAdapter(new MyGridLayout.GridAdatper()
			{
				@Override
				public View getView(int index)
				{
					View view = inflater.inflate(R.layout.contact_jz_grid_item, null);
					TextView tvJzName = (TextView) ViewUtils.findViewToId(view, R.id.contact_jz_grid_item_name);

					// Relation "其他" is shown as the student's name plus "亲属"; any other relation
					// is appended to the name as it is.
					if (parentViewModels.get(index).getFRelation().equals("其他"))
					{
						tvJzName.setText(parentViewModels.get(index).getFStudentName() + "亲属");
					}
					else
					{
						tvJzName.setText(parentViewModels.get(index).getFStudentName()
								+ parentViewModels.get(index).getFRelation());
					}

					tvJzName.setTag(parentViewModels.get(index));

					return view;
				}

				@Override
				public int getCount()
				{
					return parentViewModels.size();
				}
			});
			cJzInfoView.setOnItemClickListener(new MyGridLayout.OnItemClickListener()
			{
				@Override
				public void onItemClick(View v, int index)
				{
					// The item is looked up by its grid index in the list captured above, not
					// through the view's tag.
					ParentViewModel parentViewModel = parentViewModels.get(index);
					cWidgetClick.onParentClick(parentViewModel);
				}
			});
		}

		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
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

	@SuppressWarnings("unchecked")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent)
	{

		// Headers are recycled, so any view that a branch below does not set keeps whatever value
		// it had for the group last drawn in this view.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.contact_expandable_group, null);
		}

		ImageView iv = (ImageView) ViewUtils.findViewToId(convertView, R.id.group_indicator);

		if (isExpanded)
		{
			iv.setImageResource(R.drawable.icon_list_open);
		}
		else
		{
			iv.setImageResource(R.drawable.icon_list_fold);
		}

		TextView tvTitle = (TextView) ViewUtils.findViewToId(convertView, R.id.tv_title);

		tvTitle.setText(group.get(groupPosition).getName());

		final LinearLayout layout = (LinearLayout) ViewUtils.findViewToId(convertView, R.id.tv_right_ll);

		TextView tvCount = (TextView) ViewUtils.findViewToId(convertView, R.id.tv_group_count);
		List<List<ParentViewModel>> listParentViewModel;
		final TextView tvType = (TextView) ViewUtils.findViewToId(convertView, R.id.tv_group_type);
		// The listener is attached again on each bind, so it always sees this call's
		// groupPosition.
		tvType.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// 仅当用户类型为2且不是老师分组时执行点击
				if (UserUtil.getInstance().getFType() == 2)
				{
					if (group.get(groupPosition).getFlag() != 0)
					{
						cWidgetClick.onSelectContactClick(groupPosition,
								group.get(groupPosition).getName(), group.get(groupPosition).getFcid(),
								v);
					}
				}
			
			}
		});
		ImageView ivRight = (ImageView) ViewUtils.findViewToId(convertView, R.id.iv_right_enter);
		// 单独处理家长身份显示
		if (UserUtil.getInstance().getFType() == 1
				&& UserUtil.getInstance().getParentIdentityInfo() != null)
		{
			tvType.setVisibility(View.GONE);
			ivRight.setVisibility(View.INVISIBLE);
			// The loop below writes the count on each pass, so the header shows the size of the
			// last inner list; inner lists of sizes 3 and 2 show "2".
			int prCount = 0;
			if (group.get(groupPosition).getFlag() == 0)
			{
				tvCount.setText(getChildrenCount(groupPosition) + "");
			}
			else
			{
				listParentViewModel = ((List<List<ParentViewModel>>) child.get(groupPosition));
				for (List<ParentViewModel> parentViewModels : listParentViewModel)
				{
					prCount = parentViewModels.size();
					tvCount.setText(prCount + "");

				}
			}
		}
		else if (UserUtil.getInstance().getFType() == 3)
		{
			tvType.setVisibility(View.GONE);
			ivRight.setVisibility(View.INVISIBLE);
			if (group.get(groupPosition).getFlag() == 0)
			{
				tvCount.setText(getChildrenCount(groupPosition) + "");
			}
		}
		else if (UserUtil.getInstance().getFType() == 2)
		{

			tvType.setVisibility(View.VISIBLE);
			// For user type 2, the teacher group shows "[全部]" with no arrow. Parent groups show
			// the arrow and the type last chosen for them, "[全部]" until one is chosen.
			if (group.get(groupPosition).getFlag() == 0)
			{
				tvCount.setText(getChildrenCount(groupPosition) + "");
				tvType.setText("[全部]");
				ivRight.setVisibility(View.INVISIBLE);
			}
			else
			{
				listParentViewModel = ((List<List<ParentViewModel>>) child.get(groupPosition));
				// Looked up by the group's flag, matching the key passed to updateGroupItemData,
				// and "[全部]" when nothing was recorded.
				tvType.setText(updateTypes.get(group.get(groupPosition).getFlag(), "[全部]"));
				if (listParentViewModel != null && listParentViewModel.size() > 0)
				{

					for (List<ParentViewModel> parentViewModels : listParentViewModel)
					{
						int prCount = parentViewModels.size();
						tvCount.setText(prCount + "");
					}
				}
				else
				{
					// A null or empty child list shows a count of 0.
					tvCount.setText("0");
				}
				ivRight.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * Callbacks this adapter invokes on taps; the activity that owns the list implements them.
	 */
	public interface ContactWidgetClick
	{
		// 发送消息
		void onSendMsg(TeacherViewModel teacherViewModel);

		// 打电话
		void onTelPhone(String phone);

		// 邀请
		void onInvite(String contactId);

		// 家长子项点击
		void onParentClick(ParentViewModel parentViewModel);

		// 学生家长选择
		void onSelectContactClick(int groupPosition, String gradeName, String classId, View v);

	}

}
