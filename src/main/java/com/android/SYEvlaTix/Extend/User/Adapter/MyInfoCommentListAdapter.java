/*
 * Lists the user's own comments; each row shows the title of the commented item, the comment text
 * with emoji codes turned into bracketed words, and a shortened time. Tapping a row reads the
 * record id from the row's Holder tag and opens the info detail screen when type is 0, otherwise
 * the topic detail screen. Emoji conversion goes through replaceFormat, which finds codes with
 * isContain in static lists filled from two string-array resources. Those arrays are loaded
 * through KLApplication when the class is initialised, and the lists and the result field are
 * shared by every instance.
 */
package com.android.SYEvlaTix.Extend.User.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.MyComment;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicDetailActivity;
import com.android.SYEvlaTix.KLApplication;
import com.android.SYEvlaTix.ThirdPart.IMChat.CCPTextView;

import java.util.ArrayList;
import java.util.List;

public class MyInfoCommentListAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context mContext;
	private List<MyComment> mList;
	/**
	 * isContain fills this from arrEmoji on first use; index i here pairs with index i of
	 * emojiList.
	 */
	private static List<String> arrayList = new ArrayList<String>();
	private static List<String> emojiList = new ArrayList<String>();
	private int type;

	public MyInfoCommentListAdapter(Context context, List<MyComment> mList,
			int type) {
		super();
		this.mContext = context;
		this.mList = mList;
		this.type = type;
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
			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.myinfo_comment_list_item, null);
			holder.tvTitle = (TextView) view
					.findViewById(R.id.myinfo_comment_list_item_title);
			holder.tvComment = (CCPTextView) view
					.findViewById(R.id.myinfo_comment_list_item_comment);
			holder.tvTime = (TextView) view
					.findViewById(R.id.myinfo_comment_list_item_time);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		MyComment info = mList.get(position);
		holder.tvTitle.setText("[原文]" + info.getFTitle());
		// Appending an empty string turns null content into the text null, so replaceFormat always
		// receives a String.
		holder.tvComment.setEmojiText(replaceFormat(info.getFCommentContent()
				+ ""));
		String t = info.getFCommentTime();
		// Drops everything up to the first dash and from the last space on, so yyyy-MM-dd HH:mm
		// becomes MM-dd. With no dash the start is 0; with no space lastIndexOf gives -1 and
		// substring throws.
		t = t.substring(t.indexOf("-") + 1, t.lastIndexOf(" "));
		holder.tvTime.setText(t);
		// The id is kept on the holder so that onClick, which only receives the row view, can
		// reach it through the tag.
		holder.id = info.getFIID();
		// Every row shares this one adapter as its click listener, and the row is told apart by
		// its tag.
		view.setOnClickListener(this);
		return view;
	}

	class Holder {
		// 标题
		TextView tvTitle;
		// 赞评
		CCPTextView tvComment;
		// 时间
		TextView tvTime;
		// 记录id
		String id;
	}

	@Override
	public void onClick(View v) {
		// v is the row view, whose tag is the Holder attached in getView.
		Holder holder = (Holder) v.getTag();
		Intent intent = new Intent();
		intent.putExtra("id", holder.id);
		if (type == 0) {
			intent.setClass(mContext, InfoDetailActivity.class);
		} else {
			intent.setClass(mContext, TopicDetailActivity.class);
		}
		mContext.startActivity(intent);
	}

	static String[] arrEmoji = KLApplication.getInstance_2().getResources()
			.getStringArray(R.array.arr_emoji);

	static String[] arrEmojiText = KLApplication.getInstance_2().getResources()
			.getStringArray(R.array.arr_emoji_text);

	/**
	 * Shared by recursive calls: the innermost call's assignment is the value the outermost call
	 * returns.
	 */
	private static String result;

	/**
	 * 将{:xxx:}格式的表情代码替换为[表情文字]
	 */
	private static String replaceFormat(String msg) {

		// Only the first {: in the text is examined. For ab{:x:}c, pStart is 2 and pEnd is 5, so
		// tmp0 is {:x:}, tmp1 is x and the lookup key is emoji_x. If found, the text becomes
		// ab[word]c and the method recurses on it.
		int pStart = msg.indexOf("{:");
		int pEnd = msg.indexOf(":}", pStart + "{:".length());
		if (pStart >= 0 && pEnd >= 0) {
			String tmp0 = msg.substring(pStart, pEnd + ":}".length());
			String tmp1 = msg.substring(pStart + "{:".length(), pEnd);
			int index = isContain("emoji_" + tmp1);
			if (index > -1) {

				result = msg.replace(tmp0,
						"[" + emojiList.get(index) + "]");
				// The returned value is not used, because the recursive call stores its own
				// outcome in the static result and this frame then returns that field. Recursion
				// stops at the first code missing from the list or when no {: ... :} pair remains,
				// so a code after an unknown one is left as is.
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
	 * 返回表情代码在表情列表中的位置，不存在时返回-1
	 */
	private static int isContain(String tmp) {

		// Each loop starts at the list's current size, so the arrays are copied in on the first
		// call and later calls add nothing.
		for (int j = arrayList.size(); j < arrEmoji.length; j++) {
			arrayList.add(arrEmoji[j]);
		}
		for (int j = emojiList.size(); j < arrEmojiText.length; j++) {
			emojiList.add(arrEmojiText[j]);
		}

		// Linear search by exact match. The index found is applied to emojiList, so the two
		// resource arrays are read as lined up by position.
		for (int i = 0; i < arrayList.size(); i++) {
			String str = arrayList.get(i);
			if (str.equals(tmp)) {
				return i;
			}
		}
		return -1;
	}
}
