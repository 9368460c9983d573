/*
 * Full-screen popup offering two photo choices and a cancel button, shown anchored at the bottom
 * centre. The two choice buttons are public fields whose text comes from the constructor. Their
 * click listeners are left for the caller to set, while cancel dismisses the popup. The context
 * must be an Activity, since its layout inflater is used.
 */
package com.android.SYEvlaTix.Base.Views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.EvlaTix.jzh.R;

public class PhotoChooseWindow extends PopupWindow{

	public PhotoChooseWindow(Context context,String content,String selectStr){
		
		super();
		this.context=context;
		this.content=content;
		this.selectStr=selectStr;
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		// Casting the context to Activity throws ClassCastException for any other kind of Context.
		contentView=((Activity)context).getLayoutInflater().inflate(R.layout.widget_photo_choose, null);
		setContentView(contentView);
		setFocusable(true);
		// PopupWindow needs a background drawable on older Android versions before touches outside
		// it or the back key can dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		
		cancel=(Button) contentView.findViewById(R.id.wedget_get_image_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		getPhotoByCamera=(Button) contentView.findViewById(R.id.wedget_get_image_take_photo);
		getPhotoByCamera.setText(content);
		
		getPhotoByStorage=(Button) contentView.findViewById(R.id.wedget_get_image_from_storage);
		getPhotoByStorage.setText(selectStr);
	}
	public void show(){
		// The popup's own content view is used as the anchor for showAtLocation.
		showAtLocation(contentView,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	//变量
	private Context context;
	private String content;//拍照键字符串
	private String selectStr;//本地选择键字符串
	
	public Button getPhotoByCamera;
	public Button getPhotoByStorage;
	
	public static final int CAMERA_TAKE=1;//拍照照相
	public static final int CAMERA_SELECT=2;//本地图库选择
	
	
	//控件
	private View contentView;
	private Button cancel;
}
