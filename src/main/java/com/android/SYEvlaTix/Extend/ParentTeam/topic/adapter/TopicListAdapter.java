/*
 * Binds a list of TopicInfo to topic rows. Each row shows the title, an optional title image, the
 * latest comment with emoji tokens turned into bracketed text and the month and day of publishing.
 * It also shows either a comment count or, in the alternate mode, a state label. getView fills a
 * recycled row through its Holder, stores the topic id there and makes the adapter the row's click
 * listener; onClick reads that Holder back to open TopicDetailActivity. replaceFormat and
 * isContain share static lists filled from two parallel resource arrays.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.ImageLoaderUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.TopicComment;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.TopicInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicDetailActivity;
import com.android.SYEvlaTix.KLApplication;
import com.android.SYEvlaTix.ThirdPart.IMChat.CCPTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter  implements View.OnClickListener {
	private Context mContext;
	private List<TopicInfo> mList;
	/**
	 * Shared by every adapter instance and filled by isContain from arrEmoji and arrEmojiText; an
	 * entry's index in arrayList picks its text in emojiList.
	 */
	private static List<String> arrayList = new ArrayList<String>();
	private static List<String> emojiList = new ArrayList<String>();
	/**
	 * Static scratch value written by each replaceFormat call, including recursive ones, so the
	 * outermost call returns the deepest call's string.
	 */
	private static String result;
	static String[] arrEmoji = (KLApplication.getInstance_2().getResources()
			.getStringArray(R.array.arr_emoji));
	static String[] arrEmojiText = (KLApplication.getInstance_2()
			.getResources().getStringArray(R.array.arr_emoji_text));
	private boolean isfromyc = false;
	public TopicListAdapter(Context context, List<TopicInfo> mList) {
		this.mContext = context;
		this.mList = mList;
	}
	
	public TopicListAdapter(Context context, List<TopicInfo> mList,boolean isfromyc) {
		this.mContext = context;
		this.mList = mList;
		this.isfromyc = isfromyc ;  //标记下 我的话题（草稿箱）和别人的话题显示方式不同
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.topic_list_item, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.topic_list_item_title);
			holder.tvFrom = (CCPTextView) convertView
					.findViewById(R.id.topic_list_item_content);
			holder.tvComments = (TextView) convertView
					.findViewById(R.id.topic_list_item_comments);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.topic_list_item_time);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.topic_list_item_IV);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.topic_list_item_comments_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		TopicInfo info = mList.get(position);
		// A null or empty image path hides the image, so a recycled row shows no stale picture.
		if(info.getFTitleImg()!=null && !"".equals(info.getFTitleImg())){
			holder.iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(info.getFTitleImg(),holder.iv,
					ImageLoaderUtil.getInstance().getDisplayOptions(
							5, R.drawable.detailpic_no));
		}else{
			holder.iv.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(info.getFTitle());
		TopicComment comment = info.getFNewComment();
		if (comment != null) {
			// The commenter name is wrapped in a #333333 font tag, and the converted content is
			// appended after it; for name A the row starts with A: in that color.
			String content = replaceFormat(comment.getFCommentContent());
			String str = comment.getFUName() + ":";
			String html = str.replace(comment.getFUName() + ":",
					"<font color='#333333'>" + comment.getFUName() + ":"
							+ "</font>");
			holder.tvFrom.setEmojiText(Html.fromHtml(html));
			holder.tvFrom.appendEmojiText(content);
		} else {
			holder.tvFrom.setText("暂无评论信息");
		}
		// State codes 0 to 3 map to draft, published, paused and deleted labels; any other code
		// leaves the label text from whatever row this view showed before.
		if(isfromyc){
			holder.icon.setVisibility(View.GONE);
			if(info.getFState()==0){
				holder.tvComments.setText("草稿");
				holder.tvComments.setTextColor(Color.parseColor("#333333"));
			}else if(info.getFState()==1){
				holder.tvComments.setText("发布");
				holder.tvComments.setTextColor(Color.parseColor("#333333"));
			}else if(info.getFState()==2){
				holder.tvComments.setText("暂停");
				holder.tvComments.setTextColor(Color.parseColor("#ff9900"));
			}else if(info.getFState()==3){
				holder.tvComments.setText("删除");
				holder.tvComments.setTextColor(Color.parseColor("#333333"));
			}
		}else{
			if (info.getFCommentCount() != 0) {
				holder.tvComments.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.VISIBLE);
				holder.tvComments.setText(info.getFCommentCount() + "");
			} else {
				holder.tvComments.setVisibility(View.GONE);
				holder.icon.setVisibility(View.GONE);
			}
		}
		
		String from = info.getFPubTime();
		// Keeps the text between the first '-' and the last space, so a value shaped yyyy-MM-dd
		// HH:mm:ss shows as MM-dd.
		from = from.substring(from.indexOf("-") + 1, from.lastIndexOf(" "));
		holder.tvTime.setText(from);
		// The id rides in the Holder and the adapter itself listens, so onClick can tell rows
		// apart through the view's tag.
		holder.id = info.getFIID();
		convertView.setOnClickListener(this);
		return convertView;
	}
	class Holder {
		/** 标题 */
		TextView tvTitle;
		/** 最新评论 */
		CCPTextView tvFrom;
		/** 评论数量 */
		TextView tvComments;
		/** 创建时间 */
		TextView tvTime;

		ImageView iv;

		ImageView icon;

		String id;
	}

	@Override
	public void onClick(View v) {
		Holder holder = (Holder) v.getTag();
		Intent intent = new Intent(mContext, TopicDetailActivity.class);
		intent.putExtra("id", holder.id);
		mContext.startActivity(intent);

	}

	/**
	 * Finds the first {: and the next :}, looks up emoji_ plus the key between them in arrEmoji,
	 * and replaces every copy of that token with the matching text in brackets. It then recurses
	 * on the result. For a{:k1:}b{:k2:} with both keys known, the first pass gives a[t1]b{:k2:}
	 * and the recursive call leaves a[t1]b[t2] in result. An unknown key stops at that token and
	 * leaves later tokens as they are; a null msg throws.
	 */
	private static String replaceFormat(String msg) {
		int pStart = msg.indexOf("{:");
		int pEnd = msg.indexOf(":}", pStart + 2);
		if (pStart >= 0 && pEnd >= 0) {
			String token = msg.substring(pStart, pEnd + 2);
			String key = msg.substring(pStart + 2, pEnd);
			String tmp = "emoji_" + key;
			int index = isContain(tmp);
			if (index > -1) {
				result = msg.replace(token, "[" + emojiList.get(index) + "]");
				replaceFormat(result);
			} else {
				result = msg;
			}
		} else {
			result = msg;
		}
		return result;
	}

	/**
	 * The first two loops add only entries beyond the current list sizes, so the lists fill on the
	 * first call and stay unchanged after; the search then returns the index of the first exact
	 * match, or -1.
	 */
	private static int isContain(String tmp) {
		for (int i = arrayList.size(); i < arrEmoji.length; i++) {
			arrayList.add(arrEmoji[i]);
		}
		for (int i = emojiList.size(); i < arrEmojiText.length; i++) {
			emojiList.add(arrEmojiText[i]);
		}
		for (int j = 0; j < arrayList.size(); j++) {
			String str = arrayList.get(j);
			if (str.equals(tmp)) {
				return j;
			}
		}
		return -1;
	}
}
