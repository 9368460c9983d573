/*
 * Feeds a list of parent contacts into a list view for a search screen, showing each row as
 * student name plus relation, with the current keyword drawn in red. The list and keyword are
 * replaced together through the two-argument refresh. Taps on a row's chat or phone icon go to one
 * listener, which must be set before any tap.
 */
package com.android.SYEvlaTix.Extend.Contact.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.ParentViewModel;

import java.util.List;

public class ContactSearchAdapter  extends BaseAdapter
{
	private Context mContext;
	/**
	 * Holds the same list object passed to the constructor, and later refreshes change its
	 * contents in place.
	 */
	private List<ParentViewModel> displayParentViewModels;
	private String mKeyWord;
	
	private ContactWidgetClick cWidgetClick;
	
	public ContactWidgetClick getcWidgetClick() {
		return cWidgetClick;
	}

	public void setcWidgetClick(ContactWidgetClick cWidgetClick) {
		this.cWidgetClick = cWidgetClick;
	}

	public ContactSearchAdapter(Context context, 
			  List<ParentViewModel> parentViewModels,
			  String keyWord)
	{
		mContext=context;
		displayParentViewModels=parentViewModels;
		mKeyWord = keyWord;
	}
	
	/**
	 * Copies the new items into the held list and then empties the caller's list, so the argument
	 * must not be the held list itself.
	 */
	public void notifyDataSetChanged(List<ParentViewModel> parentViewModels,String keyWord)
	{
		displayParentViewModels.clear();
		displayParentViewModels.addAll(parentViewModels);
		mKeyWord = keyWord;
		parentViewModels.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return displayParentViewModels.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return displayParentViewModels.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		if (view == null) 
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.contact_search_item, null);
		}

		TextView tvName = ViewHolder.get(view, R.id.contact_search_item_name);
		ImageView ivChat=ViewHolder.get(view, R.id.contact_search_list_item_chat_iv);
		ImageView ivTelphone=ViewHolder.get(view, R.id.contact_search_list_item_telphone_iv);
		
		final ParentViewModel parentViewModel=displayParentViewModels.get(position);
		// Replacement is literal and case-sensitive: with keyword "Li", the text "Li Mother"
		// becomes "<font color='#FF0000'>Li</font> Mother" before HTML parsing.
		if(mKeyWord!=null&&mKeyWord.length()>0)
		{
			// highlight the search keyword in red
			String text=parentViewModel.getFStudentName() + " " + parentViewModel.getFRelation();
			text=text.replace(mKeyWord, "<font color='#FF0000'>"+mKeyWord+"</font>");
			tvName.setText(Html.fromHtml(text));
		}
		else
		{
			tvName.setText(parentViewModel.getFStudentName() + " " + parentViewModel.getFRelation());
		}
		
		ivChat.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The listener is read when the tap happens, not when the row is bound.
				cWidgetClick.onSendMsg(parentViewModel);
			} 
		});
		ivTelphone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				cWidgetClick.onTelPhone(parentViewModel.getFContactPhone());
			} 
		});
		
		return view;
	}

	public interface ContactWidgetClick
	{
		public void onSendMsg(ParentViewModel parentViewModel);
		public void onTelPhone(String fContactPhone); 
		public void onInvite(String fContactPhone);
	}

}
