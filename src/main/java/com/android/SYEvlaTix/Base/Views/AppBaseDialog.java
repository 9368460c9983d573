/*
 * Shows a message dialog with an optional title bar and up to two buttons, and reports which
 * button was pressed to a DialogListener. The constructors only store the text, button labels and
 * listener. onCreate inflates the layout, hides each button whose label is null and fills in the
 * texts. A click calls the matching listener method and then dismisses the dialog.
 */
package com.android.SYEvlaTix.Base.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;

/**
 * 通用弹出对话框
 */
public class AppBaseDialog extends Dialog implements View.OnClickListener {
	private Button Ok,Cancel;
	String title, posiName, negaName;
	DialogListener listener;
	private String str;
	private RelativeLayout llTitle;
	private TextView tvTitle;
	private Context context;
	/**
	 * Controls title-bar visibility; only the constructor taking a boolean can set it to false.
	 */
	private boolean flag = true;
	private View view;
	public AppBaseDialog(Context context, int theme, String str,String posiName,DialogListener listener) {

		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.str = str;
		this.posiName = posiName;
	}
	public AppBaseDialog(Context context, boolean flag,int theme, String str,String posiName,String negaName,DialogListener listener) {

		super(context, theme);
		this.flag = flag;
		this.context = context;
		this.listener = listener;
		this.str = str;
		this.posiName = posiName;
		this.negaName = negaName;
	}
	public AppBaseDialog(Context context, int theme, String str,String posiName,String negaName,DialogListener listener) {

		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.str = str;
		this.posiName = posiName;
		this.negaName = negaName;
	}
	/**
	 * Stores no labels or listener, so onCreate hides both buttons.
	 */
	public AppBaseDialog(Context context, String str){
		super(context);
		this.context = context;
		this.str = str;
	}
	private String[] array;
	/**
	 * Leaves both button labels null, so onCreate hides both buttons.
	 */
	public AppBaseDialog(Context context,String str, int theme,DialogListener listener,String[] array) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.str = str;
		this.array = array;
	}
	public AppBaseDialog(Context context,String name, int theme, String str,String posiName,String negaName,DialogListener listener) {
		super(context, theme);
		this.title = name;
		this.context = context;
		this.listener = listener;
		this.str = str;
		this.posiName = posiName;
		this.negaName = negaName;
	}
	public AppBaseDialog(Context context, String name, int theme, String str,
			String posiName, String negaName, DialogListener listener, View v) {
		super(context, theme);
		this.title = name;
		this.context = context;
		this.listener = listener;
		this.str = str;
		this.posiName = posiName;
		this.negaName = negaName;
		this.view = v;
	}
	public AppBaseDialog(Context context, String name, int theme, String str,
			String posiName, DialogListener listener) {
		super(context, theme);
		this.title = name;
		this.context = context;
		this.listener = listener;
		this.str = str;
		this.posiName = posiName;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_base_dialog_layout);
		Ok=(Button) findViewById(R.id.btOK);
		Cancel=(Button) findViewById(R.id.btCancel);
		llTitle=(RelativeLayout) findViewById(R.id.dialog_normal_title);
		if(flag)
		{
			llTitle.setVisibility(View.VISIBLE);
		}else
		{
			llTitle.setVisibility(View.GONE);
		}
		// The title view is looked up through a different R class than the rest of this layout.
		tvTitle=(TextView) findViewById(com.EvlaTix.Core.R.id.title);
	    // A null posiName or negaName hides that button, though setText below still runs on it.
	    if(posiName==null){
        	Ok.setVisibility(View.GONE);
        }
        if(Cancel==null){
        	Cancel.setVisibility(View.GONE);
        }
        if(negaName==null){
        	Cancel.setVisibility(View.GONE);
        }
		Ok.setText(posiName);
		Cancel.setText(negaName);
	    // title is null for constructors without a name argument, and TextView shows null text as
	    // empty.
	    tvTitle.setText(title);
		Ok.setOnClickListener(this);
		Cancel.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.content);
		title.setText(str);
	}
	@Override
	public void onClick(View v) {
		// The listener method runs before dismiss, so it is called while the dialog is still
		// showing.
		switch(v.getId()){
			case R.id.btOK :
				listener.onPositive();
				dismiss();
				break;
			case R.id.btCancel:
				listener.onNegative();
				dismiss();
				break;
		}
	}

	/**
	 * Callbacks for the two buttons; one of them runs for each OK or Cancel click, just before the
	 * dialog closes.
	 */
	public interface DialogListener {
		abstract void onPositive();
		abstract void onNegative();
	}

}
