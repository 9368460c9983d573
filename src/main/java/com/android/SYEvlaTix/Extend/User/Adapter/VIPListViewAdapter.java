/*
 * Lists VIP products for purchase; each row shows a picture, the current price, the struck-through
 * original price and the name. Rows are inflated once and their views cached in a Holder tag. The
 * row root's height is set to half the screen width, which requires the context to be an Activity.
 * The buy button does not act on its own: it sends the Handler passed to the constructor a message
 * with what 0 and the row position in arg1, leaving the handler's owner to look that position up
 * in the same list.
 */
package com.android.SYEvlaTix.Extend.User.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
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
import com.android.SYEvlaTix.Extend.User.LocalBean.VipInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * vip商品购买列表
 */
public class VIPListViewAdapter extends BaseAdapter{
	private Context mContext;
	private List<VipInfo> mList;
	private Handler mHanlder;

	public VIPListViewAdapter(Context context, List<VipInfo> mList, Handler hl) {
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
			LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//item布局
			view = li.inflate(R.layout.vip_listview_item, null);
			//图片
			holder.img = (ImageView) view.findViewById(R.id.vip_listview_item_img);
			//根布局
			holder.rl  = (RelativeLayout) view.findViewById(R.id.vip_listview_item_rl);
			// Set only when the row is created; recycled rows keep this height.
			holder.rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getHight()));
			//现价
			holder.nPrice = (TextView) view.findViewById(R.id.vip_listview_item_price_n);
			//原价
			holder.price  = (TextView) view.findViewById(R.id.vip_listview_item_price);
			//立即购买
			holder.button = (Button) view.findViewById(R.id.vip_listview_item_buy);
			//标题
			holder.title  = (TextView) view.findViewById(R.id.vip_list_item_title);
			view.setTag(holder);
		} else{
			holder = (Holder) view.getTag();
		}
		//获取当前的列表数据
		VipInfo info = mList.get(position);
		// No options object is passed, so the image loader's default display options apply.
		ImageLoader.getInstance().displayImage(info.getFPicture(), holder.img);
		
		//现价
		holder.nPrice.setText("¥" + info.getFCurrentPrice());
		
		//原价
		holder.price.setText("原价：" + info.getFOriginalPrice());
		// setFlags replaces all of the paint's flags with just strike-through and anti-aliasing.
		// It runs on every bind, so each recycled row gets the same flags.
		holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
		
		//标题
		holder.title.setText(info.getFName());
		
		//立即购买的监听事件
		holder.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// obtainMessage takes a pooled Message already targeted at this handler. position
				// is final, so each listener reports the row it was created for.
				Message message = mHanlder.obtainMessage();
				message.arg1 = position;
				message.what = 0;
				mHanlder.sendMessage(message);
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
			Activity activity = (Activity) mContext;
			WindowManager wm = activity.getWindowManager();
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();// 获取屏幕宽度
			// Integer division: a width of 720 gives 360, and 721 also gives 360.
			int hight = width * 1 / 2;// 设置图片高为屏幕宽度的1/2
			return hight;
		}
		
		class Holder{
			RelativeLayout rl;
			ImageView img;//图片
			TextView nPrice; //现价
			TextView price;   //原价
			Button button;   //立即购买
			TextView title;  //标题
		}
}
