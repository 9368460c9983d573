/*
 * Shows the comments on one information item in a WebView built from a local HTML asset, and lets
 * the user post a comment or reply to one. onCreate reads the intent extras and loads the page.
 * Each finished page load requests the first page of comments. onSuccess and onFailed turn network
 * results into messages for mHandler, which renders them by calling the page's JavaScript
 * functions. The page calls back through the localinfojs bridge to load more comments or to pick a
 * reply target. A post goes through submitComment; on success the list is refetched from the first
 * page.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.CommentEmojiView;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.MciMcMediaRemark;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.ResultOfInfoComments;
import com.android.SYEvlaTix.Extend.ParentTeam.info.WebEntity.InfoWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 资讯评论列表
 */
public class InfoCommentsActivity extends BaseActivity implements OnItemClickListener, OnClickListener {

    /**
     * Renders the comment list; the asset page reads header and list data from JavaScript calls
     * made by mHandler.
     */
    private WebView wvComment;
    private LinearLayout functionBar; //功能区域
    /**
     * Id of the item being commented on; stays null when the screen was opened with isMy set.
     */
    private String noticeID;
    /**
     * Null for a top-level comment; commentreply sets it to the id of the comment being answered.
     */
    private String replyNrID;
    private LinearLayout commentInputBar; //发表栏
    private CommentEmojiView commentEmojiView;
    EditText etComment;
    /**
     * Paging cursor from the server: null means the next request fetches the first page, otherwise
     * it continues after the last page received.
     */
    private String lastGetTime;
    private static final int LIST_LIMIT = 20;
    private String title;
    private String FPubTime;
    private String FContentFrom;
    /**
     * Count shown in the page header; raised by one after each successful post so the header
     * matches without a refetch.
     */
    private int FRemarkCount;
    /**
     * When true, posting is refused in submitComment and noticeID is never read from the intent.
     */
    private boolean isMyComments = false;

    //Handler 消息类型
    private final int getCommentSuccess = 1;
    private final int getCommentFailed = 0;
    private final int postCommentSuccess = 2;
    private final int postCommentFailed = 3;

    /**
     * String.format template for a JavaScript object literal; each %s sits inside double quotes,
     * so values must go through escapeJsString first.
     */
    private String topTitle = "{FTitle:\"%s\",FPubTime:\"%s\",FContentFrom:\"%s\",FRemarkCount:\"%s\"}";
    /**
     * Whether the last render had any comments; after a post it chooses between reloading the page
     * and fetching directly.
     */
    private boolean hasComment = false;

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int i = hex.length(); i < 4; i++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is built, so noticeID and the header fields are set before the
        // WebView starts loading and onPageFinished requests comments.
        initData();

        View view = loadContentView(R.layout.info_comments_layout);
        setContentLayoutVisible(true);
        setProgressBarVisible(false);
        setTitleBarVisible(true);
        showTitleBar(true, true, false);

        initView(view);

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titleBar.setMiddleText("全部评论");
        // Raises the shared preference flag refreshcommenticon each time this screen is created.
        SharedPreferencesUtil.setBooleanValueByKey("refreshcommenticon", true);
    }

    private void initView(View view) {
        wvComment = (WebView) view.findViewById(R.id.wv_comment);
        functionBar = (LinearLayout) view.findViewById(R.id.notice_comment_function_bar);
        ImageView imgBack = (ImageView) view.findViewById(R.id.notice_comment_img_back);
        imgBack.setOnClickListener(this);
        etComment = (EditText) view.findViewById(R.id.notice_comment_rdt_write_comment);
        // Not focusable, so a tap only triggers onClick, which opens the emoji input bar rather
        // than typing here.
        etComment.setFocusable(false);
        etComment.setOnClickListener(this);
        commentInputBar = (LinearLayout) view.findViewById(R.id.notice_comment_ll_add_comment_rank);

        commentEmojiView = (CommentEmojiView) view.findViewById(R.id.commentEmojiView);
        // When the emoji input loses focus, the input bar is swapped back for the function bar;
        // this is the only way it closes besides a successful post.
        commentEmojiView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    commentInputBar.setVisibility(View.GONE);
                    functionBar.setVisibility(View.VISIBLE);
                }

            }
        });
        commentEmojiView.setOnCommentFooterLinstener(new CommentEmojiView.CommentFooterLinstener() {

            @Override
            public void OnInEditMode() {

            }

            @Override
            public void OnEmojiDelRequest() {

            }

            @Override
            public void OnComment(String message, boolean isHost) {

                // The isHost flag from the footer is passed unchanged into the post request.
                submitComment(message, isHost);
            }
        });

        initWebView();
    }

    private void initData() {
        Intent intent = getIntent();
        intent.getIntExtra("pubUID", 0);
        title = getIntent().getStringExtra("title");
        FPubTime = getIntent().getStringExtra("FPubTime");
        FContentFrom = getIntent().getStringExtra("FContentFrom");
        FRemarkCount = getIntent().getIntExtra("FRemarkCount", 0);
        isMyComments = getIntent().getBooleanExtra("isMy", false);
        // A user's own item gets no id, so requests then carry a null noticeID.
        if (!isMyComments) {
            noticeID = intent.getStringExtra("id");
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {

        WebSettings webSettings = wvComment.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("gb2312");

        // Registers the bridge object under the name the asset page uses; its methods are the
        // page's only way to call back into the activity.
        wvComment.addJavascriptInterface(new runJavaScript(), "localinfojs");
        wvComment.setHorizontalScrollBarEnabled(false);
        wvComment.setVerticalScrollBarEnabled(false);
        wvComment.loadUrl("file:///android_asset/magistratelocalinfo/infocomment.html");
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                return super.shouldOverrideUrlLoading(view, url);
            }

            // Fires on the first load and on every reload, so wvComment.reload() after a post also
            // refetches comments; lastGetTime must already be null by then for the first page to
            // come back.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getMediaRemark();
            }
        };
        wvComment.setWebViewClient(wvc);
        wvComment.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存，只从网络获取数据
    }

    /**
     * 获取评论
     */
    private void getMediaRemark() {

        // The page size is LIST_LIMIT, because a full page is detected by comparing the returned
        // count with it. lastGetTime is null for the first page and then pages forward.
        Object[] values = new Object[]{noticeID, LIST_LIMIT, lastGetTime};
        KLApplication.getInstance_2().doRequest(this, "Information/GetInfoRemarks", InfoWebParam.paraGetInfoRemarks, values, mWebService,
                mWebService);
    }

    /**
     * Bridge methods are invoked by WebView off the UI thread, so each one hands its work to
     * runOnUiThread before touching views or starting requests.
     */
    final class runJavaScript {
        @JavascriptInterface
        public void loadedmore() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getMediaRemark();
                }
            });
        }

        @JavascriptInterface
        public void comment(final String replyNrid, final String uid, String name, final String id, final String nid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!uid.equals(String.valueOf(UserUtil.getInstance().getFUID()))) {
                        String setNid = nid;
                        if (setNid.trim().equals("00000000-0000-0000-0000-000000000000") || setNid.trim().equals("")) {
                            String s = noticeID;
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void linkNoticeById(String id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void commentreply(final String rid, final String uid, final String name, String id, String nid) {
            // replyNrID从这里获取的  回复评论 的reply ID
            replyNrID = rid;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uid.equals(String.valueOf(UserUtil.getInstance().getFUID()))) {
                        ToastUtils.showMessage("不能对自己进行回复");
                    } else {

                        functionBar.setVisibility(View.GONE);
                        commentInputBar.setVisibility(View.VISIBLE);
                        // The name arrives URL-encoded from the page and is decoded only for the
                        // hint text.
                        commentEmojiView.setHint("回复：" + Uri.decode(name));
                        commentEmojiView.requestFocusEditText(true);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_comment_img_back:
                finish();
                break;
            // Starts a top-level comment: clears any reply target and old text, then toggles the
            // soft keyboard open.
            case R.id.notice_comment_rdt_write_comment:

                functionBar.setVisibility(View.GONE);
                commentInputBar.setVisibility(View.VISIBLE);
                replyNrID = null;
                commentEmojiView.requestFocusEditText(true);
                commentEmojiView.clearEditText();

                InputMethodManager imm = (InputMethodManager) commentEmojiView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Blocks a second post while one is in flight; reset in both onSuccess and onFailed for the
     * post tag.
     */
    private boolean isCommented = false;

    /**
     * Checks run in order: blank text, then own item, then length. The limit counts UTF-16 chars,
     * so 200 passes and 201 is refused. Only when all three pass is the guard set, the request
     * sent and the progress dialog shown.
     */
    private void submitComment(String replayContent, boolean isFHost) {


        if (!isCommented) {
            if (replayContent.trim().isEmpty()) {
                ToastUtils.showMessage("内容不能为空！");
            } else {
                if (isMyComments) {
                    ToastUtils.showMessage("不能评论自己的文章");
                } else {
                    if (replayContent.length() <= 200) {
                        isCommented = true;
                        StringBuffer remark = new StringBuffer();
                        int start = -1;
                        for (int i = 0; i < replayContent.length(); i++) {
                            if (start == -1 || start == i) {
                                start = -1;
                                if (replayContent.charAt(i) != '/') {
                                    remark.append(replayContent.charAt(i));
                                }
                            }
                        }
                        // The posted text is replayContent exactly as typed, together with the
                        // item id, reply target (null for a top-level comment) and host flag.
                        Object[] values = new Object[]{noticeID, replyNrID,
                                replayContent, isFHost};
                        KLApplication.getInstance_2().doRequest(this, "Information/PostInfoRemark", InfoWebParam.paraPostInfoRemark, values, mWebService,
                                mWebService);
                        showDialogByStr("正在提交评论，请稍后...");
                    } else {
                        ToastUtils.showMessage("限200字以内！");
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {

        if (mTag.toString().equals("Information/GetInfoRemarks")) {

            Type zipType = new TypeToken<ResultOfInfoComments>() {
            }.getType();

            if (response.getContent() != null) {

                // After this call the response content is read as a ResultOfInfoComments, as the
                // cast below relies on.
                RequestHelper.pharseZipResult(response, zipType);

                final ResultOfInfoComments resultOfInfoComments = (ResultOfInfoComments) response.getContent();
                final List<MciMcMediaRemark> remarkList = resultOfInfoComments.getData();

                Message message = mHandler.obtainMessage();
                message.what = getCommentSuccess;
                message.obj = remarkList;
                mHandler.sendMessage(message);
                // Saves the cursor so the next loadedmore continues after this page.
                lastGetTime = resultOfInfoComments.getLastGetTime();
            } else {

                // A null body is handled like an error and renders an empty list.
                Message message = new Message();
                message.what = getCommentFailed;
                mHandler.sendMessage(message);

            }
        } else if (mTag.equals("Information/PostInfoRemark")) {

            Type zipType = new TypeToken<String>() {
            }.getType();
            if (response.getContent() != null) {

                RequestHelper.pharseZipResult(response, zipType);

            }
            // Reported as success whether or not the body had content.
            mHandler.sendEmptyMessage(postCommentSuccess);

            isCommented = false;


            dimissDialog();

        }
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {

        if (mTag.toString().equals("Information/GetInfoRemarks")) {

            // Only the first page: a failed load-more keeps the comments already shown.
            if (lastGetTime == null) {
                mHandler.sendEmptyMessage(getCommentFailed);
            }
        } else if (mTag.toString().equals("Information/PostInfoRemark")) {

            // A failed post only clears the guard and the dialog; the typed text stays so the user
            // can try again.
            isCommented = false;
            dimissDialog();
        }
    }

    @Override
    public void onLeftClick() {
        finish();
        // The input is hidden after finish() has been called.
        HideInputToken(etComment);
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }

    /**
     * Bound to the main looper, so all WebView and view calls below run on the UI thread whatever
     * thread sent the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case getCommentSuccess:

                    List<MciMcMediaRemark> remarkList = (List<MciMcMediaRemark>) msg.obj;
                    if (remarkList != null && remarkList.size() != 0) {
                        // Passes the list as JSON with % written as %25, together with the escaped
                        // header object, into initComment_new.
                        wvComment.loadUrl("javascript:initComment_new(" + JsonUtil.toJson(remarkList).replace("%", "%25") + ",true,false," + String.format(topTitle, escapeJsString(title), escapeJsString(FPubTime), escapeJsString(FContentFrom), FRemarkCount + "") + ")");
                        // Tells the page whether to offer more: a page of exactly LIST_LIMIT items
                        // gives true (20 returned → true, 7 → false).
                        wvComment.loadUrl("javascript:loading(" + (remarkList.size() == LIST_LIMIT) + ")");
                        hasComment = true;
                    } else {
                        // An empty or null list renders the empty state and turns load-more off.
                        wvComment.loadUrl("javascript:initComment_new([],true,true)");
                        wvComment.loadUrl("javascript:loading(" + (remarkList != null && remarkList.size() == LIST_LIMIT) + ")");
                        hasComment = false;
                    }
                    break;
                case getCommentFailed:

                    wvComment.loadUrl("javascript:initComment_new([],true,true)");
                    break;
                case postCommentSuccess:
                    ToastUtils.showMessage("评论成功.");

                    // Updates the header count locally before the list is refetched.
                    FRemarkCount++;

                    commentEmojiView.clearEditText();

                    commentInputBar.setVisibility(View.GONE);
                    functionBar.setVisibility(View.VISIBLE);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Resets paging so the refetch below starts from the first page, which brings
                    // in the new comment.
                    lastGetTime = null;
                    // If comments were already shown the page is reloaded and onPageFinished
                    // fetches again; otherwise getMediaRemark is called directly.
                    if (hasComment) {
                        wvComment.reload();
                    } else {

                        getMediaRemark();
                    }
                    break;

                case postCommentFailed:

                    // Shows the server error message only when an MciResult is attached to the
                    // message.
                    if (msg.obj != null) {
                        MciResult mciResult = (MciResult) msg.obj;
                        ToastUtils.showMessage(mciResult.getErrorMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
