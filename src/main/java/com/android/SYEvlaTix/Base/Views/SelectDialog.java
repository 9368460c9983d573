/*
 * Shows a titled list of SRSelDialogInfo rows in a dialog, with a close icon, up to two buttons
 * and a loading panel that takes the list's place while shown. Each constructor copies the given
 * rows into a private list, and the adapter built in onCreate reads that same list, so refreshList
 * and setSelected change it and then notify the adapter. Item taps and both buttons report to the
 * DialogListener, and the OK button and the close icon also dismiss. Methods that touch views need
 * onCreate to have run, which Dialog does when the dialog is first shown.
 */
package com.android.SYEvlaTix.Base.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Extend.SchoolReport.Adapter.SchoolReportSelDialogAdapter;
import com.android.SYEvlaTix.Extend.SchoolReport.LocalBean.SRSelDialogInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends Dialog implements View.OnClickListener{
	/**
	 * Receives button and item events; the three-argument constructor leaves it null.
	 */
	DialogListener listener;
	private TextView tvTitle;
	private ListView listView;
	private LinearLayout llButton;
	private ImageView ivClose;
	private RelativeLayout rlProgressBar;
	private Button btnSelect;
	private Button btnOK;
	private String title;
	private Context mContext;
	/**
	 * Texts for the select and OK buttons; a value that StringUtils.isNull accepts hides that
	 * button.
	 */
	String posiName;
	String negaName;
	/**
	 * Private copy of the caller's rows, held by reference by the adapter, so it is cleared and
	 * refilled rather than replaced.
	 */
	private List<SRSelDialogInfo> sRSelDialogInfos;
	private SchoolReportSelDialogAdapter schoolReportSelDialogAdapter;

	/**
	 * Sets no listener and no button names, so onCreate hides the whole button row.
	 */
	public SelectDialog(Context context, String title, List<SRSelDialogInfo> sRSelDialogInfos) {
		super(context);
		mContext = context;
		this.title = title;
		this.sRSelDialogInfos=new ArrayList<SRSelDialogInfo>();
		this.sRSelDialogInfos.addAll(sRSelDialogInfos);
	}

	public SelectDialog(Context context, int theme,String title,String posiName,String negaName,List<SRSelDialogInfo> sRSelDialogInfos,
            DialogListener listener) {
		super(context, theme);
		mContext = context;
		this.listener = listener;
		this.title = title;
		this.posiName = posiName;
		this.negaName = negaName;
		this.sRSelDialogInfos=new ArrayList<SRSelDialogInfo>();
		this.sRSelDialogInfos.addAll(sRSelDialogInfos);
	}
	public SelectDialog(Context context, int theme,String title,List<SRSelDialogInfo> sRSelDialogInfos,
            DialogListener listener) {
		super(context, theme);
		mContext = context;
		this.listener = listener;
		this.title = title;
		this.sRSelDialogInfos=new ArrayList<SRSelDialogInfo>();
		this.sRSelDialogInfos.addAll(sRSelDialogInfos);
	}
	/**
	 * Refills the shared list in place so the adapter sees the new rows, then scrolls back to the
	 * first row; callable only after onCreate has created the adapter.
	 */
	public void refreshList(List<SRSelDialogInfo> sRSelDialogInfos){
		this.sRSelDialogInfos.clear();
		this.sRSelDialogInfos.addAll(sRSelDialogInfos);
		schoolReportSelDialogAdapter.notifyDataSetChanged();
		listView.setSelection(0);
	}
	public void setSelected(SRSelDialogInfo sRSelDialogInfo,int lastposition){
		// lastposition must be a valid index in the current list. Moving from row 2 to row 5
		// clears the flag on 2 and sets it on 5, so only one row stays marked.
		sRSelDialogInfos.get(lastposition).setSelect(false);
		sRSelDialogInfo.setSelect(true);
		schoolReportSelDialogAdapter.notifyDataSetChanged();
	}
	//设置按钮显示
	public void setButtonVisibility(String posiName,String negaName){
		this.posiName=posiName;
		this.negaName=negaName;
		btnSelect.setText(negaName);
		btnOK.setText(posiName);
		// With both names null the whole row is hidden; otherwise both buttons are shown and then
		// the one without a name is hidden, e.g. posiName "OK" with negaName null leaves only
		// btnOK.
		if(StringUtils.isNull(posiName)&&StringUtils.isNull(negaName)){
			llButton.setVisibility(View.GONE);
		}else{
			llButton.setVisibility(View.VISIBLE);
			// Both are reset to visible first because an earlier call may have hidden one of them.
			btnOK.setVisibility(View.VISIBLE);
			btnSelect.setVisibility(View.VISIBLE);
			if(StringUtils.isNull(posiName)){
				btnOK.setVisibility(View.GONE);
			}else if(StringUtils.isNull(negaName)){
				btnSelect.setVisibility(View.GONE);
			}
		}
	}
	//显示进度条
	public void setProgressBarVisibility(boolean isVisible){
		// The loading panel and the list are never visible together; one always replaces the
		// other.
		if(isVisible){
			rlProgressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			rlProgressBar.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	@Override   
	protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);   
        setContentView(R.layout.schoolreport_selectdialog_layout);   
        tvTitle=(TextView) findViewById(R.id.schoolreport_selectdialog_title);
        listView=(ListView) findViewById(R.id.schoolreport_selectdialog_lv);
        llButton=(LinearLayout) findViewById(R.id.schoolreport_selectdialog_ll);
        ivClose=(ImageView) findViewById(R.id.schoolreport_selectdialog_close);
        btnSelect=(Button) findViewById(R.id.schoolreport_selectdialog_previous);
        btnOK=(Button) findViewById(R.id.schoolreport_selectdialog_next);
        rlProgressBar=(RelativeLayout) findViewById(R.id.schoolreport_selectdialo_loading);
        // The adapter gets the dialog's own list, the same object that refreshList and setSelected
        // later change.
        schoolReportSelDialogAdapter=new SchoolReportSelDialogAdapter(mContext,sRSelDialogInfos);
        listView.setAdapter(schoolReportSelDialogAdapter);
        listView.setFocusable(true);
        tvTitle.setText(title);
        // Unlike setButtonVisibility, this leaves both buttons at their layout default before
        // hiding the one without a name.
        if(StringUtils.isNull(posiName)&&StringUtils.isNull(negaName)){
			llButton.setVisibility(View.GONE);
		}else{
			llButton.setVisibility(View.VISIBLE);
			if(StringUtils.isNull(posiName)){
				btnOK.setVisibility(View.GONE);
			}else if(StringUtils.isNull(negaName)){
				btnSelect.setVisibility(View.GONE);
			}
		}
        btnSelect.setText(negaName);
        btnOK.setText(posiName);
        btnSelect.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Forwards the tapped row and its position; the dialog stays open, so the listener
				// decides whether to call setSelected or dismiss.
				SRSelDialogInfo sRSelDialogInfo=schoolReportSelDialogAdapter.getItem(position);
				listener.onItemClick(sRSelDialogInfo, position);
			}
        	
		});
	}
	@Override
	public void onClick(View v) {
		// Close only dismisses; the select button notifies without dismissing; OK notifies first
		// and then dismisses.
		switch (v.getId()) {
		
		case R.id.schoolreport_selectdialog_close:  	//返回
			dismiss();
			break;
		case R.id.schoolreport_selectdialog_previous:
			listener.onSelect();
			break;
		case R.id.schoolreport_selectdialog_next:
			listener.onPositive();
			dismiss();
			break;
		default:
			break;
		}
	}
	public interface DialogListener{
        void onPositive();
        void onSelect();
        void onItemClick(SRSelDialogInfo sRSelDialogInfo,int position);
    }
}
