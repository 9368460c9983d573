/*
 * Feeds a list with one row per FeedbackListModel, showing the sender's avatar and name, the
 * feedback date, the message and the reply. getView inflates feedback_list_item only for a new
 * row, keeps its five views in a Holder stored as the view's tag, and refills those views from the
 * model at the given position each time a row is shown. The list is held by reference, so the
 * adapter always reads its current contents.
 */
package com.android.SYEvlaTix.Extend.User.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.ImageLoaderUtil;
import com.android.SYEvlaTix.Extend.User.LocalBean.FeedbackListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 用户的反馈列表adapter
 */
public class FeedbackListAdapter extends BaseAdapter {
	
	private Context context;
	private List<FeedbackListModel> mList;

	public FeedbackListAdapter(Context context, List<FeedbackListModel> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.feedback_list_item, null);
			holder.userhead = view.findViewById(R.id.feedback_list_userhead);
			holder.userName = view.findViewById(R.id.feedback_list_username);
			holder.time  = view.findViewById(R.id.feedback_list_time);
			holder.content = view.findViewById(R.id.feedback_list_content);
			holder.reply  = view.findViewById(R.id.feedback_list_reply);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		
		FeedbackListModel info = mList.get(position);
		
		//设置用户的头像
		ImageLoader.getInstance().displayImage(info.getFeedbackUser().getFHeadURL() + "", 
				holder.userhead, ImageLoaderUtil.getInstance().getDisplayOptions(
						10, R.drawable.bg_group_member_avatar_defult));
		
		//设置用户名称
		holder.userName.setText(info.getFeedbackUser().getFUserName());
		
		//设置反馈的时间，去掉时分秒
		int index = info.getFTime().lastIndexOf(" ");
		// Keeps only the text before the last space, so a value shaped like yyyy-MM-dd HH:mm:ss
		// shows as yyyy-MM-dd. A time with no space makes lastIndexOf return -1, and substring
		// then throws.
		String time =  info.getFTime().substring(0, index);
		holder.time.setText(time);
		
		//设置反馈的内容
		holder.content.setText("业务联系 : "+info.getFContent());
		
		//回复的内容
		String content = "回复：";
		// String concatenation turns a null reply into the text null, so the row always shows the
		// prefix followed by something.
		String reply = content + info.getFReplyContent();
		// replaceAll wraps every occurrence of the prefix, including any inside the reply text
		// itself, in a blue font tag, and Html.fromHtml turns that markup into styled text. The
		// prefix holds no regex metacharacters, so it matches literally.
		holder.reply.setText(Html.fromHtml(
				reply.replaceAll(content, "<font color='#0c80e8'>"+ content +"</font>")));
		return view;
	}

	/**
	 * 缓存类
	 */
	class Holder {
		ImageView userhead;//头像
		TextView userName; //用户名
		TextView time;     //时间
		TextView content;  //内容
		TextView reply;    //回复
	}
}
