/*
 * Binds MciDynamicNoticeItem rows to a list in one of two modes, chosen by the type given to the
 * constructor. When the type is 1, each row is a notice category whose icon comes from its notice
 * type. Otherwise each row is a chat conversation with an avatar and a preview of the last
 * message. The caller swaps in the whole list through notifyDataSetChanged(list). getView then
 * fills each recycled row and attaches a click listener that opens either the category's notice
 * list or the chat screen.
 */
package com.android.SYEvlaTix.Extend.Dynamic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.ImageLoaderUtil;
import com.android.SYEvlaTix.Extend.Dynamic.LocalBean.NoticeType;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNoticeItem;
import com.android.SYEvlaTix.Extend.Dynamic.ui.DynamicNoticeListActivity;
import com.android.SYEvlaTix.ThirdPart.IMChat.CCPTextView;
import com.android.SYEvlaTix.ThirdPart.IMChat.ChattingActivity;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.ConversationSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.VoipAccountBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.util.ArrayList;

public class DynamicNoticeAdapter extends BaseAdapter {

	private ArrayList<MciDynamicNoticeItem> mList = new ArrayList<MciDynamicNoticeItem>();
	private Context mContext;
	/**
	 * Row mode: 1 shows notice categories, and any other value, including the default 0, shows
	 * conversations, both in getView and in the click handler.
	 */
	private int Type = 0;
	private DisplayImageOptions options;

	public DynamicNoticeAdapter(Context context, int type) {
		this.mContext = context;
		this.Type = type;
		// Shared by conversation avatars and their fallback: cached in memory and on disk, decoded
		// as RGB_565 (no alpha, half the memory of ARGB_8888), EXIF orientation honoured, and
		// drawn with a 200-pixel corner radius.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(200)).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MciDynamicNoticeItem getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so the list gets no stable ids from this adapter.
		return 0;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits the caller makes to it
	 * show on the next redraw; passing null would make getCount throw.
	 */
	public void notifyDataSetChanged(ArrayList<MciDynamicNoticeItem> list) {
		this.mList = list;
		DynamicNoticeAdapter.this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled: the child views are looked up once, when the layout is inflated, and
		// cached in the tag, so each field below must be set on every call or a reused row keeps
		// the previous item's values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dynamic_notice_item, null);

			holder.logoImageView = (ImageView) convertView
					.findViewById(R.id.dynamicRecordLogo);
			holder.tipsTextView = (TextView) convertView
					.findViewById(R.id.dynamictips);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.dynamicRecordTitle);
			holder.contentTextView = (CCPTextView) convertView
					.findViewById(R.id.dynamicRecordContent);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.dynamicRecordTime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MciDynamicNoticeItem noticeItem = getItem(position);
		// The badge is hidden for a zero or negative count; e.g. an unread count of 3 shows "3",
		// and a recycled row whose new item has 0 loses the old badge.
		if (noticeItem.getUnRead() > 0) {
			holder.tipsTextView.setVisibility(View.VISIBLE);
			holder.tipsTextView
					.setText(noticeItem.getUnRead() + "");

		} else {
			holder.tipsTextView.setVisibility(View.GONE);
		}
		holder.titleTextView.setText(noticeItem.getFOrgName());
		// If the server time cannot be parsed, the raw time string is shown instead of the
		// formatted one.
		try {
			long mTime = DateUtil.ConverToLong(noticeItem.getFTime());
			holder.timeTextView.setText(DateUtil.getTimeForDate(mTime));
		} catch (ParseException e) {
			holder.timeTextView.setText(noticeItem.getFTime());
		}
		if (Type == 1) {
			holder.contentTextView.setText(noticeItem.getFTitle());
			setLogo(noticeItem.getFType(), holder.logoImageView);
		} else {
			// Tag4 is the conversation's last message type: text shows getFOrgID() as emoji text,
			// an image shows an image placeholder, and any other value shows a voice placeholder.
			if(noticeItem.getTag4() == ConversationSqlManager.LAST_TYPE_TEXT){
				holder.contentTextView.setEmojiText2(noticeItem.getFOrgID());
			}else if(noticeItem.getTag4() == ConversationSqlManager.LAST_TYPE_IMAGE){
				holder.contentTextView.setText("[图片]");
			}else{
				holder.contentTextView.setText("[语音]");
			}
			String userIcon = noticeItem.getFUName();
			if (userIcon == null || userIcon.equals("")) {
				userIcon = ImageDownloader.Scheme.DRAWABLE
						.wrap(String.valueOf(R.drawable.bg_group_member_avatar_defult));
			}
			// The listener redisplays the same default avatar if the download fails, so a failed
			// load ends on the default image.
			ImageLoader.getInstance().displayImage(
					userIcon,
					holder.logoImageView,
					options,
					new CusImageLoadingListener(
							holder.logoImageView,
							ImageDownloader.Scheme.DRAWABLE
									.wrap(String.valueOf(R.drawable.bg_group_member_avatar_defult))));
		}

		// The listener captures this position's noticeItem, so it is reattached on every bind to
		// follow row recycling.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Notice mode opens the per-category list, passing the notice type as a string
				// extra.
				if (Type == 1) {
					Intent intent = new Intent();
					intent.putExtra("title", noticeItem.getFOrgName());
					intent.putExtra("FOrgId", noticeItem.getFOrgID());
					intent.putExtra("FType", noticeItem.getFType() + "");
					intent.setClass(mContext, DynamicNoticeListActivity.class);
					mContext.startActivity(intent);
				} else {
					// Conversation mode builds the contact from the row: the display name fills
					// both name fields, the row ID is the chat account, FUName is the head image
					// and Tag1 is the phone number.
					VoipAccountBean vb = new VoipAccountBean();
					vb.setVoipUserName(noticeItem.getFOrgName());
					vb.setVoipFName(noticeItem.getFOrgName());
					vb.setVoipAccount(noticeItem.getID());
					vb.setHeadImageUrl(noticeItem.getFUName());
					vb.setFMobiPhone(noticeItem.getTag1());
					// 刷新最近联系人
					 Intent mIntent = new Intent("action_refresh");
					 mIntent.putExtra("VoipAccountBean", vb);

					 LocalBroadcastManager.getInstance(mContext)
					 .sendBroadcast(mIntent);
					
					Intent _Iitent = new Intent(
							"action_refresh");
					_Iitent.putExtra("VoipAccountBean", vb);
					_Iitent.setClass(mContext, ChattingActivity.class);
					mContext.startActivity(_Iitent);
				}
			}
		});

		return convertView;
	}

	// 设置logo
	private void setLogo(int TypeCode, ImageView img) {
		// The code is compared with each NoticeType value in turn; a code that matches none keeps
		// this icon.
		int resid = R.drawable.icon_more_list_msg;// 默认系统公告
		if (TypeCode == NoticeType.Attendance.getValue()) {
			resid = R.drawable.icon_more_list_aq;
		} else if (TypeCode == NoticeType.HomeWork.getValue()) {
			resid = R.drawable.icon_more_list_zy;
		} else if (TypeCode == NoticeType.ClassInfo.getValue()) {
			resid = R.drawable.icon_more_list_bm;
		} else if (TypeCode == NoticeType.SchoolInfo.getValue()) {
			resid = R.drawable.icon_more_list_xx;
		} else if (TypeCode == NoticeType.SystemNotice.getValue()) {
			resid = R.drawable.icon_more_list_msg;
		} else if (TypeCode == NoticeType.NormalNotice.getValue()) {
			resid = R.drawable.icon_more_list_notice;
		} else if (TypeCode == NoticeType.ClassCicle.getValue()) {
			resid = R.drawable.icon_more_list_tx;
		} else if (TypeCode == NoticeType.MyClass.getValue()) {
			resid = R.drawable.icon_more_list_bj;
		}
		String uri = ImageDownloader.Scheme.DRAWABLE
				.wrap(String.valueOf(resid));
		ImageLoader.getInstance().displayImage(
				uri,
				img,
				ImageLoaderUtil.getInstance()
						.getDisplayOptions(200, resid));

	}

	static class ViewHolder {
		public ImageView logoImageView;
		public TextView tipsTextView;
		public TextView titleTextView;
		public CCPTextView contentTextView;
		public TextView timeTextView;
	}

	/**
	 * Fallback listener: when a load fails it shows errorURL in the same view with the adapter's
	 * options; start, completion and cancellation need no action.
	 */
	class CusImageLoadingListener implements ImageLoadingListener {

		final ImageView imageView;
		final String errorURL;

		public CusImageLoadingListener(ImageView imageView, String url) {
			this.imageView = imageView;
			this.errorURL = url;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			ImageLoader.getInstance().displayImage(errorURL, imageView, options);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}
}
