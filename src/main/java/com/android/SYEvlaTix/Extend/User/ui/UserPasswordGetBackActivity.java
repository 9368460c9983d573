/*
 * First step of password recovery: it takes a phone number, asks the server for an SMS
 * verification code, counts down on the code button and passes phone and code on to
 * UserPasswordGetBackTwoActivity. The isLoading flag blocks a second send until onSuccess or
 * onFailed clears it. A countdown is started only when a send succeeds. The one Timer lives as
 * long as the activity; onDestroy cancels it and sets it to null, and onSuccess checks for that
 * null. A local broadcast receiver for "getbackpsd.close" is registered in onCreate and
 * unregistered in onDestroy, so the second screen can close this one after a reset succeeds.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码的界面
 */
public class UserPasswordGetBackActivity extends BaseActivity
{
    private Button btnGetCode;// 点击获取验证码按钮
    private Button btSuccess;
    private EditText etPhone;
    private EditText etRegisterVer;
    /**
     * Shared by back() and isPhone(); it holds the last dialog built, and the phone-error dialog
     * dismisses itself through this field.
     */
    private AppBaseDialog dialog;
    private String logUserName;
    /**
     * Trimmed phone number, set by isPhone() on every check, even a failed one; it is sent with
     * the code request and forwarded to the next screen.
     */
    private String getPhone;
    /**
     * Set by ValidateData() and forwarded with the phone number.
     */
    private String code;
    /**
     * Only the most recently scheduled countdown task; the task cancels itself through this field
     * once time reaches 0.
     */
    private TimerTask task;
    /**
     * Seconds left on the countdown; updateUi() sets it to 60 before each run, so this starting
     * value is never shown.
     */
    private int time = 120;
    /**
     * Created with the activity and never recreated; after onDestroy it is null and no countdown
     * can be scheduled.
     */
    private Timer timer = new Timer();
    /**
     * True while a System/SendVerifyCode request is pending; more taps on the code button send
     * nothing.
     */
    private boolean isLoading =  false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        View contentView  =loadContentView(R.layout.userpassword_getback_one_layout);
        setContentLayoutVisible(true);
        setProgressBarVisible(false);
        setTitleBarVisible(true);
        showTitleBar(true, true, false);
        
        // Read before initView(), which uses it to prefill the phone field.
        logUserName = getIntent().getStringExtra("logUserName");
        initView(contentView);
        
        TitleBar titlebar = getTitleBar();
        titlebar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titlebar.setMiddleText("找回密码");
        // The receiver lets the second screen finish this activity once the new password is saved.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("getbackpsd.close");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver,intentFilter);
        
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling stops any running countdown task. Setting the field to null makes a late
        // onSuccess skip updateUi().
        timer.cancel();
        timer = null;
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void initView(View contentView)
    {
        btnGetCode = (Button) contentView.findViewById(R.id.login_register_btn_getCode);
        btnGetCode.setOnClickListener(this);
        btSuccess = (Button) contentView.findViewById(R.id.login_register_btn_next);
        btSuccess.setOnClickListener(this);
        etPhone = (EditText) contentView.findViewById(R.id.login_register_edt_user_phone);
        // Prefilled only when checkMobile accepts the passed user name; otherwise the field stays
        // empty.
        if (StringUtils.checkMobile(logUserName))
        {
            etPhone.setText(logUserName);
        }
        etRegisterVer = (EditText) contentView.findViewById(R.id.main_fragment_app_center_edt_register_code);
        etRegisterVer.addTextChangedListener(new TextWatcher()
        {
            private CharSequence temp;// 监听前的文本
            
            @SuppressLint("NewApi")
            public void afterTextChanged(Editable arg0)
            {
                // onTextChanged fires before afterTextChanged, so temp already holds the new text
                // here. Every character past the sixth is removed and a toast is shown; setText
                // fires the watcher again, but by then the length is 6.
                if (temp.length() > 6)
                {
                    arg0.delete(6, arg0.length());
                    etRegisterVer.setText(arg0);
                    ToastUtils.showMessage("只能输入6位数");
                }
            }
            
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }
            
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                temp = arg0;
            }
        });
    }

    /**
     * Does nothing while a request is pending. The argument array matches
     * UserWebParam.paraSendVerifyCode by position, and the tag string must equal the one onSuccess
     * and onFailed compare against.
     */
    private void SendVerifyCode(){
        if(!isLoading){
            isLoading =  true;
            KLApplication.getInstance_2().doRequest(
                    UserPasswordGetBackActivity.this, 
                    "System/SendVerifyCode",
                    UserWebParam.paraSendVerifyCode,
                    new Object[]{2,getPhone,KLApplication.getMobileParamInstence().getFSerialNo()},
                    mWebService,mWebService);
        }
    }

    @Override
    public void onSuccess(String mTag, MciResult response)
    {
        // Only the send-code tag is handled. The countdown starts here, after the server accepts,
        // not when the button is tapped.
        if(mTag.equals("System/SendVerifyCode")){
            isLoading =  false;
            ToastUtils.showMessage("验证码已发送");
            if (timer != null)
                updateUi();
        }
        
    }

    @Override
    public void onFailed(String mTag, String error)
    {
        // The flag is cleared so the user can tap again; no message is shown for the failure.
        if(mTag.equals("System/SendVerifyCode")){
            isLoading =  false;
        }
        
    }
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.login_register_btn_getCode://获取验证码
                initData();

                break;
            case R.id.login_register_btn_next:// 点击下一步按钮， 设置新密码
                // Short-circuits: a bad phone number shows the dialog and the code is not checked.
                if (isPhone() && ValidateData())
                {
                    Intent intent = new Intent();
                    // These extra keys must match the ones UserPasswordGetBackTwoActivity reads.
                    intent.putExtra("phoneNum", getPhone);
                    intent.putExtra("code", code);
                    startKLActivity(UserPasswordGetBackTwoActivity.class, intent);                    
                }

                break;
            default:
                break;
        }

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back asks for confirmation first. The event is consumed here, so the base handler does not see it.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onLeftClick()
    {
        // The title-bar back button asks for the same confirmation as the hardware back key.
        back();
    }
    
    @Override
    public void onMiddleClick()
    {
        
    }
    
    @Override
    public void onRightClick()
    {
        
    }
    
    /**
     * The activity finishes only on the positive button; the negative handler does nothing.
     */
    private void back()
    {
        dialog =
            new AppBaseDialog(UserPasswordGetBackActivity.this, "提示", com.EvlaTix.Core.R.style.Theme_UMDialog,
                "您的操作未完成，确定退出？", "确定", "取消", new AppBaseDialog.DialogListener()
                {
                    @Override
                    public void onPositive()
                    {
                        finish();
                    }
                    
                    @Override
                    public void onNegative()
                    {
                        
                    }
                });
        dialog.show();
    }
    
    /**
     * Validates with isMobileNO after trimming. When it fails, it shows a one-button error dialog
     * and returns false.
     */
    private boolean isPhone()
    {
        getPhone = etPhone.getText().toString().trim();
        boolean flag = StringUtils.isMobileNO(getPhone);
        if (!flag)
        {
            dialog = new AppBaseDialog(this, "提示", com.EvlaTix.Core.R.style.Theme_UMDialog, "您输入的手机号码不正确，请重新输入", "确定", 
                new AppBaseDialog.DialogListener()
            {
                @Override
                public void onPositive()
                {
                    dialog.dismiss();
                }
                
                @Override
                public void onNegative()
                {
                    
                }
            });
            dialog.show();
        }
        return flag;
    }
    
    /**
     * Sends the code request only when the phone number passes isPhone().
     */
    private void initData()
    {
        boolean flag = isPhone();
        if (flag)
        {
            SendVerifyCode();
        }
    }
    
    /**
     * Each tick of the Timer's background thread posts to the UI thread, so the button and time
     * are only touched there.
     */
    private void updateUi() 
    {
        task = new TimerTask()
        {
            
            public void run()
            {
                
                UserPasswordGetBackActivity.this.runOnUiThread(new Runnable() {
                    public void run()
                    {
                        
                        // Trace: time starts at 60, and ticks one to sixty show 60 down to 1 with
                        // the button disabled. Tick sixty-one sees 0, re-enables the button,
                        // restores its label and cancels the task; time ends at -1.
                        if (time <= 0 )
                        {
                            btnGetCode.setEnabled(true);
                            btnGetCode.setText(UserPasswordGetBackActivity.this.getResources().getString(
                                R.string.main_fragment_app_center_register_get_verification_code_number));
                            task.cancel();
                            
                        }
                        else
                        {
                            btnGetCode.setEnabled(false);
                            btnGetCode.setText("短信验证码(" + time + ")秒");
                        }
                        time -= 1;
                    }
                    
                    
                } );
                
            }
        };
        // Set after the task is built but before scheduling, so the first tick sees 60.
        time = 60;
        // No initial delay, then one tick every 1000 ms until the task cancels itself.
        timer.schedule(task, 0, 1000);
        
        
        
    }
    
    /**
     * Accepts only a code of exactly six characters, untrimmed. The text watcher caps input at
     * six, so in practice a shorter code is what fails here.
     */
    private boolean ValidateData()
    {
        boolean flag = true;
        code = etRegisterVer.getText().toString();
        if (code.length() != 6 )
        {
            ToastUtils.showMessage(UserPasswordGetBackActivity.this, "请输入正确的验证码！");
            flag = false;
        }
        
        return flag;
    }
    
    // 创建一个本地广播接收器
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the close action is acted on; the receiver is registered for that action alone.
            if (intent.getAction().equals("getbackpsd.close"))
            {
                UserPasswordGetBackActivity.this.finish();
            }
        }
    };
}
