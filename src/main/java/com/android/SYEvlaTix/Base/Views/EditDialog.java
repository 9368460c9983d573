/*
 * A modal dialog showing a title, a label and a text field prefilled with given content. The
 * constructors only store values, and onCreate binds them to the layout when the dialog is first
 * shown. Sure passes the typed text to EditDialogListener.onEditSure, and Cancel calls
 * onEditCancel. The keyboard is hidden before either callback runs.
 */
package com.android.SYEvlaTix.Base.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;

public class EditDialog extends Dialog implements android.view.View.OnClickListener {

    private String content;
    private String title;
    private String updateValue;
    private String contextHint;
	private Button btnSure;
	private Button btnCancel;
	private TextView tvUpdateValue;
    private Context context;
    private EditDialogListener listener;
    private EditText etContent;
    /**
     * 0 means no length limit.
     */
    private int maxlength = 0;


	public EditDialog(Context context) {
		super(context);
	}
	
	/**
	 * Constructors that take a listener also keep the context, which onClick needs to hide the
	 * keyboard.
	 */
	public EditDialog(Context context, int theme, String title, String content, EditDialogListener listener) {
		super(context, theme);
        this.context = context;
        this.title = title;
        this.content = content;
		this.listener = listener;
	}

    public EditDialog(Context context, int theme, String title, String updateValue, String content, int maxlength, EditDialogListener listener) {
		super(context, theme);
        this.context = context;
		this.title = title;
        this.updateValue = updateValue;
        this.content = content;
        this.maxlength = maxlength;
		this.listener = listener;
	}

	public EditDialog(Context context, int theme, String title, String updateValue, String content, EditDialogListener listener) {
		super(context, theme);
        this.context = context;
		this.title = title;
        this.updateValue = updateValue;
        this.content = content;
		this.listener = listener;
	}

    public EditDialog(Context context, int theme, String title, String updateValue, String content, String contentHint, EditDialogListener listener) {
		super(context, theme);
        this.context = context;
		this.title = title;
        this.updateValue = updateValue;
        this.content = content;
        this.contextHint = contentHint;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.edit_dialog);
        etContent = (EditText) findViewById(R.id.et_text);
		btnSure = (Button) findViewById(R.id.btn_sure);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
        TextView ed_title = (TextView)findViewById(R.id.ed_title);
        tvUpdateValue = (TextView)findViewById(R.id.please_ed_update_value);
        ed_title.setText(title);
        tvUpdateValue.setText(updateValue);
        etContent.setText(content);
        etContent.setHint(contextHint);
        // The back key and outside taps do not close the dialog. onClick does not dismiss it
        // either, so closing is left to the listener.
        this.setCancelable(false);
		btnCancel.setOnClickListener(this);
		btnSure.setOnClickListener(this);
        // A positive limit caps typed text; for example, 10 stops input at 10 characters.
        if(maxlength > 0){
            InputFilter[] filters = {new InputFilter.LengthFilter(maxlength)};
            etContent.setFilters(filters);
        }
	}

    public static void hideIMM(Context context, View[] vs) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Null entries in the array are skipped.
		for (int i = 0; i < vs.length; i++) {
			if (vs[i] != null)
				imm.hideSoftInputFromWindow(vs[i].getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		hideIMM(context, new View[] { etContent });

		switch (v.getId()) {
		case R.id.btn_sure:
                    // The typed text replaces the stored content before it is passed on.
                    content = etContent.getText().toString();
                    listener.onEditSure(content);
		    break;
		case R.id.btn_cancel:
		    listener.onEditCancel();
			break;
		default:
			break;
		}
	}
	
	public interface EditDialogListener {
        void onEditSure(String content);
		void onEditCancel();
	}
}
