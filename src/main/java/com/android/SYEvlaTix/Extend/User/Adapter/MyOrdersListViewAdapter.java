/*
 * Shows the user's orders, one row per OrderInfo, with order number, amount, cover image and
 * title, then either a buy button or a status with pay time depending on the order state. Rows are
 * inflated once and their views cached in a Holder tag. When a row is inflated its root layout's
 * height is set to half the screen width, which requires the context to be an Activity. Each bind
 * attaches a new listener to the buy button that opens ParentSynClassroomGetOrderActivity, passing
 * the order's title, image, number, price and type as extras.
 */
package com.android.SYEvlaTix.Extend.User.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.ImageLoaderUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui.ParentSynClassroomGetOrderActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.OrderInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrdersListViewAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context mContext;
	private List<OrderInfo> mList;
	private Handler mHanlder;

	public MyOrdersListViewAdapter(Context context, List<OrderInfo> mList,
			Handler hl) {
		super();
		this.mContext = context;
		this.mList = mList;
		this.mHanlder = hl;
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
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.myorders_list_item, null);
			holder.img = (ImageView) view
					.findViewById(R.id.myorders_list_item_img);
			holder.rl = (RelativeLayout) view
					.findViewById(R.id.myorders_list_item_rl);
			// The height is set only when the row is created; recycled rows keep these layout
			// params.
			holder.rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getHight()));
			holder.tvNo = (TextView) view
					.findViewById(R.id.myorders_list_item_no);
			holder.tvIsBuy = (TextView) view
					.findViewById(R.id.myorders_list_item_isbuy);
			
			holder.paidWay = (TextView) view
					.findViewById(R.id.myorders_list_item_paidway);
			
			holder.time = (TextView) view
					.findViewById(R.id.myorders_list_item_time);
			holder.price = (TextView) view
					.findViewById(R.id.myorders_list_item_price);
			holder.title = (TextView) view
					.findViewById(R.id.myorders_list_item_title);
			holder.button = (Button) view
					.findViewById(R.id.myorders_list_item_buy);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		
		// Declared final so the button listener below captures the item bound now. Since each bind
		// replaces the previous listener, a recycled row opens the order it currently shows.
		final OrderInfo info = mList.get(position);

		holder.tvNo.setText("订单：" + info.getFOID());
		holder.price.setText("¥" + info.getFAmount());
		ImageLoader.getInstance().displayImage(info.getReCImg(), holder.img,
				ImageLoaderUtil.getInstance().getDisplayOptions(0,
						R.drawable.detailpic_no));
		holder.title.setText(info.getReCName());
		
		//判断当前的状态，进行区分显示内容
		if(info.getFState() == 0 || info.getFState() == 2){//设置立即购买
			// States 0 and 2 show the buy button and hide the status and time; every other state
			// does the reverse.
			holder.button.setVisibility(View.VISIBLE);
			holder.tvIsBuy.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
		} else{
			holder.button.setVisibility(View.GONE);
			holder.tvIsBuy.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.VISIBLE);
			// State 3 shows as cancelled; any other state that reaches this branch shows as paid.
			if (info.getFState()==3)
				holder.tvIsBuy.setText("已取消");
			else 
				holder.tvIsBuy.setText("已支付");
			//去掉秒
			String t = info.getRePayTime();
			// Cuts at the last colon, so HH:mm:ss ends as HH:mm. A pay time with no colon gives -1
			// and substring throws. This runs only outside states 0 and 2, so the pay time of an
			// order awaiting purchase is never read.
			t = t.substring(0, t.lastIndexOf(":"));
			holder.time.setText(t);
		}
		
		//判断支付的方式
		String pType = info.getRePayType();
		// Matching is by substring: any type containing alipay shows as 支付宝 and any containing wx
		// as 微信. Other values are shown unchanged.
		if (pType.contains("alipay")) {
			pType = "支付宝";
		} else if (pType.contains("wx")) {
			pType = "微信";
		}
		holder.paidWay.setText(pType);
		
		//立即购买的作用
		holder.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("title", info.getReCName());
				i.putExtra("img", info.getReCImg());
				i.putExtra("number", info.getFOID());
				i.putExtra("price", info.getFAmount());
				i.putExtra("FType", info.getFType());
				i.setClass(mContext, ParentSynClassroomGetOrderActivity.class);
				mContext.startActivity(i);
			}
		});

		return view;
	}

	/**
	 * 此方法动态调整显示条目的高
	 * 
	 * @return 屏幕宽度的1/2
	 */
	private int getHight() {
		// The context is cast to Activity to reach its WindowManager, so an adapter built with any
		// other Context fails here with ClassCastException on the first inflated row.
		Activity activity = (Activity) mContext;
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();// 获取屏幕宽度
		// Integer division: a 1080-pixel width gives 540, and 1081 also gives 540.
		int hight = width * 1 / 2;// 设置图片高为屏幕宽度的1/2
		return hight;
	}

	class Holder {
		RelativeLayout rl;// 根布局
		TextView tvIsBuy;// 是否购买
		TextView paidWay;// 支付方式
		ImageView img;// 商品封面图片
		TextView tvNo;// 订单编号
		Button button;// 立即购买
		TextView time; // 购买时间
		TextView price;// 价格
		TextView title; // 标题

	}

	@Override
	public void onClick(View v) {
	}

}
