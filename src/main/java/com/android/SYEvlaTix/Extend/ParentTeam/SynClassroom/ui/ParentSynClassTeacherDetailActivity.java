/*
 * Shows a lecturer's profile in a full-screen WebView that loads a bundled HTML page, with a
 * native back button overlaid in the bottom-left corner. The lecturer id arrives as the FLID
 * intent extra. Once the page finishes loading, getTeacherDetail requests the lecturer info, and
 * onSuccess or onFailed pass the outcome into the page through its initNotice function. The page
 * calls back through the noticejs bridge to close the screen, request the data again or open a
 * course's detail screen.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciLecturerDetail;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciLecturerInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity.SynClassroomWebInterface;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity.SynClassroomWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 异步课堂老师详情
 */
public class ParentSynClassTeacherDetailActivity extends BaseActivity {

    private WebView mWebView;
    private String FLID;
    /**
     * Any message shows the content and hides the progress bar; the handler runs on the main
     * looper, so these view calls happen on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setContentLayoutVisible(true);
            setProgressBarVisible(false);
        }
    };


    @Override
    public void onLeftClick() {

    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarVisible(false);

        FLID = getIntent().getStringExtra("FLID");
        // Without a lecturer id there is nothing to request, so the screen closes before any view
        // is built.
        if(FLID == null || FLID.equals(""))
        {
            finish();
            return;
        }

        FrameLayout frameLayout = new FrameLayout(mContext);

        mWebView = new WebView(mContext);
        frameLayout.addView(mWebView);

        ImageView backImg = new ImageView(mContext);
        backImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_10));

        // With 20dp, the button is 40dp square and sits 20dp above the bottom and 20dp from the
        // left edge.
        int paddings= DensityUtil.dip2px(20);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(paddings * 2, paddings * 2);
        imageParams.gravity = Gravity.BOTTOM;
        imageParams.bottomMargin = paddings;
        imageParams.leftMargin = paddings;
        backImg.setLayoutParams(imageParams);

        frameLayout.addView(backImg);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ParentSynClassTeacherDetailActivity.this.finish();
            }
        });

        loadContentView(frameLayout);
        setWebView();

        // Posted with a 1 ms delay, so the content switch runs after onCreate returns.
        mHandler.sendEmptyMessageDelayed(1,1);

    }

    @SuppressLint("JavascriptInterface")
    private void setWebView()
    {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("gb2312");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        mWebView.addJavascriptInterface(new RunJavaScriptJs(),"noticejs");
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The request starts only after the page has loaded, so initNotice exists when the
                // result is injected; every finished page load sends a new request.
                getTeacherDetail(FLID);
            }
        };

        mWebView.setWebViewClient(wvc);
        mWebView.setWebChromeClient(new WebChromeClient());


        mWebView.loadUrl("file:///android_asset/teacherdetail/teacher.html");
    }

    public void getTeacherDetail(String FLID) {
        // only the lecturer id is sent; grade and subject ids stay empty
        String[] pars = new String[3];
        pars[0] = FLID;

        KLApplication.getInstance_2().doRequest(mContext, SynClassroomWebInterface.GET_LECTURER_INFO, SynClassroomWebParam.paraGetLecturerInfo, pars, mWebService, mWebService);
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        if (response.getContent() != null) {
            Type type = new TypeToken<MciLecturerDetail>(){}.getType();
            // getContent is read after this call and cast to MciLecturerDetail, so the call must
            // leave that type in the response.
            RequestHelper.pharseZipResult(response, type);
            MciLecturerDetail detailTeacher = (MciLecturerDetail) response.getContent();
            MciLecturerInfo teacherInfo = detailTeacher.getLecturer();
            if(teacherInfo != null)
            {
                // The course list is attached to the lecturer object so the page receives both in
                // one JSON argument.
                teacherInfo.setCoursesList(detailTeacher.getCourses());
                String  jsonString = JsonUtil.toJson(teacherInfo);
                String FUID = UserUtil.getInstance().getFUID();
                // On success initNotice gets the lecturer JSON, null for the id and the user id;
                // when the lecturer is null no call is made.
                mWebView.loadUrl("javascript:initNotice("+jsonString+",null,\""+FUID+"\")");
            }
        }
        else {
            // Empty content and failure both call initNotice with null data, the lecturer id and
            // the user id.
            mWebView.loadUrl("javascript:initNotice(null,\""+FLID+"\",\""+ UserUtil.getInstance().getFUID()+"\")");
        }
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        if(errorMsg != null)
        {
            showToast(errorMsg);
        }

        setContentLayoutVisible(true);
        setProgressBarVisible(false);

        mWebView.loadUrl("javascript:initNotice(null,\""+FLID+"\",\""+ UserUtil.getInstance().getFUID()+"\")");
    }

    final class RunJavaScriptJs {
        @JavascriptInterface
        public void goBack() {
            // JavascriptInterface methods run on a WebView background thread, so finishing is
            // posted to the UI thread.
            ParentSynClassTeacherDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ParentSynClassTeacherDetailActivity.this.finish();
                }
            });
        }

        @JavascriptInterface
        public void reload(final String FLID) {
            // Repeats the lecturer request for the id supplied by the page, which may differ from
            // FLID.
            getTeacherDetail(FLID);
        }

        @JavascriptInterface
        public void jumpToSheduleDetail(final String id) {
            // An empty id opens nothing; otherwise the course detail screen starts on the UI
            // thread with the id as its extra.
            if (!id.isEmpty()) {
                ParentSynClassTeacherDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent=new Intent();
                        intent.putExtra("id",id);
                        startKLActivity(ParentSynClassroomDetailsActivity.class, intent);
                    }
                });
            }

        }


    }
}
