/*
 * Binds a list of service entries to rows showing a name, an optional address and a phone number,
 * and turns a tap on any row into a call prompt. getView reuses rows through a Holder kept as the
 * row's tag. It also stores the entry's phone number in that holder, so onClick can read it back
 * from the tapped view. Confirming the prompt opens the dialer with a tel: URI, but only when
 * CallUtil reports an activity that can handle it.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Core.Utils.CallUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.LocalBean.ServiceQueryInfo;

import java.util.List;

public class ServiceQueryListAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Held by reference, not copied, so the caller's changes to this list show up after
	 * notifyDataSetChanged.
	 */
	private List<ServiceQueryInfo> mList;
	private Context mContext;
	/**
	 * Keeps the dialog last shown so the listener callbacks can dismiss it; each tap replaces it
	 * with a new one.
	 */
	private AppBaseDialog dialog;

	public ServiceQueryListAdapter(Context context,
			List<ServiceQueryInfo> mList) {
		super();
		this.mContext = context;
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
		// The position doubles as the id, so an id follows the row slot, not the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		if (convertView == null) {
			mHolder = new Holder();
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.servicequery_list_item,
					null);
			mHolder.name = (TextView) convertView
					.findViewById(R.id.servicequery_list_item_FServiceName);
			mHolder.address = (TextView) convertView
					.findViewById(R.id.servicequery_list_item_FContactAddress);
			mHolder.phone = (TextView) convertView
					.findViewById(R.id.servicequery_list_item_FContactPhone);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		ServiceQueryInfo item = mList.get(position);
		// Written on every bind, recycled rows included, so onClick reads the number of the entry
		// the row shows now.
		mHolder.phoneNo = item.getFContactPhone();
		mHolder.name.setText(item.getFServiceName());
		// A null address hides the field; an empty string still shows it, with no text.
		if (item.getFContactAddress() == null) {
			mHolder.address.setVisibility(View.GONE);
		} else {
			// Visibility must be restored here because a recycled row may have been hidden for an
			// earlier entry.
			mHolder.address.setVisibility(View.VISIBLE);
			mHolder.address.setText(item.getFContactAddress());
		}
		mHolder.phone.setText(item.getFContactPhone());
		// The row itself is the click target, because onClick reads the Holder from the tag set on
		// this same view.
		convertView.setOnClickListener(this);
		return convertView;
	}

	class Holder {
		TextView name;
		TextView phone;
		TextView address;
		String id;// 个人或家校联系人id
		String phoneNo;// 个人或家校联系人联系电话
	}

	@Override
	public void onClick(View v) {
		Holder holder = (Holder) v.getTag();
		final String tel = holder.phoneNo;
		dialog = new AppBaseDialog(mContext, "呼叫", R.style.MyDialog, tel, "呼叫",
				"取消", new AppBaseDialog.DialogListener() {

					@Override
					public void onPositive() {
						// ACTION_DIAL only puts the number into the dialer; the user still places
						// the call.
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + tel));
						if (CallUtil.isIntentAvailable(mContext, intent)) {
							mContext.startActivity(intent);
						}

						// Dismissed whether or not a dialer was found.
						dialog.dismiss();

					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});

		dialog.show();

	}

}
