/*
 * Shows the terms of service and privacy policy from an HTML file bundled in the app's assets,
 * inside a WebView. Both the title-bar back button and the hardware back key set result code 1
 * before finishing, so a caller that started this screen for a result receives 1 either way.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.TitleBar;

/**
 * 服务条款与隐私政策的Activity
 */
public class UserServerTipsActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View contentView  =loadContentView(R.layout.server_tips_layout);
        setContentLayoutVisible(true);
        setTitleBarVisible(true);
        showTitleBar(true, true, false);
        WebView webView = (WebView) contentView.findViewById(R.id.wv);
        webView.loadUrl("file:///android_asset/servertips.html");

        TitleBar titlebar = getTitleBar();
        titlebar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titlebar.setMiddleText("服务条款与隐私政策");
    }
    
    @Override
    public void onLeftClick()
    {
        setResult(1);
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
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The event is not consumed: after finish() it still goes to the base handler through
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(1);
            UserServerTipsActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No requests are sent from this screen, so the network callbacks have nothing to handle.
     */
    @Override
    public void onSuccess(String mTag, MciResult response)
    {

    }

    @Override
    public void onFailed(String mTag, String error)
    {

    }
}
