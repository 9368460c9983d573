/*
 * Final step of password recovery: it reads the phone number and code passed by the first screen,
 * checks that the new password is entered twice consistently, and posts System/PostResetPassord.
 * On success it broadcasts "getbackpsd.close" locally so the first screen finishes, then finishes
 * itself. On failure it shows the server's error text, if there is any.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;

/**
 * 找回密码的第二个界面，也是最后一个界面
 */
public class UserPasswordGetBackTwoActivity extends BaseActivity
{
    private EditText etPassword;// 设置密码
    private EditText etAgainPassword;// 再次设置密码
    private Button btFinish;
    /**
     * The confirmed password, set by ValidateData() and sent by getData().
     */
    private String againPassword;
    private String phoneNum;
    private String code;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        View contentView  =loadContentView(R.layout.userpassword_getback_two_layout);
        setContentLayoutVisible(true);
        setProgressBarVisible(false);
        setTitleBarVisible(true);
        showTitleBar(true, true, false);
        
        initView(contentView);
        TitleBar titlebar = getTitleBar();
        titlebar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titlebar.setMiddleText("找回密码");
    }
    
    private void initView(View contentView)
    {
        etPassword = (EditText) findViewById(R.id.password_get_back_set_new_activity_edt_set_password);
        etAgainPassword = (EditText) findViewById(R.id.password_get_back_set_new_activity_edt_set_password_again);
        btFinish = (Button) findViewById(R.id.password_get_back_set_new_activity_finish);
        btFinish.setOnClickListener(this);
        
        // Extras put by UserPasswordGetBackActivity under these keys; either is null if it was
        // absent.
        phoneNum = getIntent().getStringExtra("phoneNum");
        code = getIntent().getStringExtra("code");
    }
    
    /**
     * The argument array matches UserWebParam.paraPostSysResetPassword by position: phone,
     * password, code. The tag string must equal the one onSuccess checks.
     */
    private void getData()
    {
        KLApplication.getInstance_2().doRequest(
        		UserPasswordGetBackTwoActivity.this, 
                "System/PostResetPassord",
                UserWebParam.paraPostSysResetPassword,
                new Object[]{phoneNum,againPassword,code},
                mWebService,mWebService);
    }

    @Override
    public void onSuccess(String mTag, MciResult response)
    {
        // Responses with any other tag are ignored.
        if(mTag.equals("System/PostResetPassord")){
            showToast("新密码设置成功");

            // 重置密码成功后，通知找回密码的首页关闭
            Intent intent = new Intent();
            intent.setAction("getbackpsd.close");
            // Sent before finish() so both recovery screens close; the local broadcast stays
            // inside this app process.
            LocalBroadcastManager.getInstance(UserPasswordGetBackTwoActivity.this).sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onFailed(String mTag, String error)
    {
        // A null error produces no toast.
        if (error == null) {
            return;
        }
        ToastUtils.showMessage(error);
        
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.password_get_back_set_new_activity_finish:
                if (ValidateData())
                {   
                    getData();
                }               
                break;
            
            default:
                break;
        }
        
    }
    
    /**
     * Checks in order: empty password, length under 6, then confirmation. For example, "abc" stops
     * at the length check, while "abc123" with "abc124" fails the match and clears both fields.
     * Nothing is trimmed, so spaces count toward the length.
     */
    private boolean ValidateData()
    {
        boolean flag = true;
        String newPwd = etPassword.getText().toString();
        againPassword = etAgainPassword.getText().toString();
        if (newPwd.equals(""))
        {
            ToastUtils.showMessage(UserPasswordGetBackTwoActivity.this, getString(R.string.main_fragment_app_center_modefy_et_new_pwd));
            etPassword.requestFocus();
            flag = false;
        }
        else
        {
            if (newPwd.length() < 6)
            {
                ToastUtils.showMessage(UserPasswordGetBackTwoActivity.this, getString(R.string.main_fragment_app_center_modefy_et_pwd_length));
                etPassword.requestFocus();
                flag = false;
            }
            else
            {
                // newPwd is already non-empty here, so an empty confirmation also fails the
                // equality test.
                if ((againPassword.equals("")) || !(againPassword.equals(newPwd)))
                {
                    ToastUtils.showMessage(UserPasswordGetBackTwoActivity.this,getString(R.string.main_fragment_app_center_modefy_et_pwd_diff));
                    etPassword.setText("");
                    etAgainPassword.setText("");
                    etPassword.requestFocus();
                    flag = false;
                }
            }
        }
        return flag;
    }

    @Override
    public void onLeftClick()
    {
        // No confirmation dialog here, unlike the first screen; the first screen stays open
        // underneath.
        finish();
    }
    
    @Override
    public void onMiddleClick()
    {
        
    }
    
    @Override
    public void onRightClick()
    {
        
    }
}
