/*
 * Adapter that fills one notice_list_item row per InformViewModel: title, publisher, publish time,
 * a message icon chosen by type, and a send-state label with an optional error text. Recycled rows
 * are re-colored and re-labeled on every bind.
 */
package com.android.SYEvlaTix.Extend.Notice.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.BaseListAdapter;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.InformViewModel;

import java.util.List;

public class NoticeListAdapter extends BaseListAdapter<InformViewModel> {

	public interface onViewClick {

	}
	
	public NoticeListAdapter(Context context, List<InformViewModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in. Otherwise the old view is
		// reused and overwritten below.
		if (view == null) {
			view = mInflater.inflate(R.layout.notice_list_item, null);
		}
		TextView titleTv = ViewHolder.get(view, R.id.titleTv);
		final TextView anthorTv = ViewHolder.get(view, R.id.anthorTv);
		final TextView timeTv = ViewHolder.get(view, R.id.timeTv);
		TextView statusTv = ViewHolder.get(view, R.id.sendstatusTv);
		TextView errorTv = ViewHolder.get(view, R.id.error_reson);
		ImageView ivMsg = ViewHolder.get(view, R.id.iv_msg);
		ImageView enter = ViewHolder.get(view, R.id.enterBtn);// 进入详情页面
		RelativeLayout content=(RelativeLayout)ViewHolder.get(view, R.id.content);
		InformViewModel model = getList().get(position);
		// Colors are reset on every bind, because a recycled row may still carry the red status
		// color from a failed notice.
		titleTv.setTextColor(mContext.getResources().getColor(R.color.text_color_default));
		anthorTv.setTextColor(mContext.getResources().getColor(R.color.text_color_pressed));
		timeTv.setTextColor(mContext.getResources().getColor(R.color.text_color_pressed));

		titleTv.setText(model.getFTitle());
		anthorTv.setText(model.getFPubUser());

		// If the time string cannot be reformatted to "MM-dd HH:mm", the raw server string is
		// shown instead.
		try {
			timeTv.setText(DateUtil.formatDateString(model.getFPubTime(), "MM-dd HH:mm"));
		} catch (Exception e) {
			timeTv.setText(model.getFPubTime());
		}
		// Type 0 hides the icon. Any other value, including negatives, shows it.
		if (model.getFType() == 0) {
			ivMsg.setVisibility(View.GONE);
		} else {

			ivMsg.setVisibility(View.VISIBLE);
		}
		view.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg_white));

		// The states are 0 sending, 1 sent and 2 failed. Any other value hits default and leaves
		// the label and error view exactly as a recycled row had them.
		switch (model.getFSendState()) {
		case 0:
			statusTv.setText("正在发送");
			statusTv.setTextColor(mContext.getResources().getColor(R.color.text_color_pressed));
			errorTv.setVisibility(View.GONE);
			break;
		case 1:
			statusTv.setText("发送成功");
			statusTv.setTextColor(mContext.getResources().getColor(R.color.text_color_pressed));
			errorTv.setVisibility(View.GONE);
			break;
		case 2:
			statusTv.setText("发送失败");
			statusTv.setTextColor(mContext.getResources().getColor(R.color.activity_font_color_red));
			// The feedback message is shown only for failed sends.
			errorTv.setText(model.getFFeedbackMsg());
			errorTv.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		return view;
	}

}
