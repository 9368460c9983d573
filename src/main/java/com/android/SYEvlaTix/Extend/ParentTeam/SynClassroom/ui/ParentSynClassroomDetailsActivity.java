/*
 * Shows one video course's details and lets the user play an episode, collect the course, order it
 * or comment on it. onCreate builds the views and loads a local HTML page into the WebView. When
 * that page finishes loading, the course info request goes out. Its reply reaches onSuccess, where
 * setData fills the views and posts message 0 to mHandler to select an episode. Selecting an
 * episode requests that episode's cover and decides whether the play icon shows. A tap on the
 * frame then fetches play URLs and hands the first one to an external video player. The course id
 * and the remembered video id, both read from preferences, tie the screen's state together across
 * visits.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciVideoInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciVideoPlayUrls;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.VideoDetailsInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.VoidSingleInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity.SynClassroomWebParam;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.adapter.SynClassroomDetailsGvAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.util.VideoHelper;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.MyVideoCoursesActivity;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * Description: 课程详情
 * </p>
 *
 */
public class ParentSynClassroomDetailsActivity extends BaseActivity {
    private ImageView iv, gz, ma, pl, back, play;
    private TextView tvTitle, tvTeacher, tvStudents, tvSt, tvPrice, tvnPrice,
            tvNum, tvSummary;
    private FrameLayout fl;
    private WebView webView;
    private GridView gv;
    private Button btn;
    private SynClassroomDetailsGvAdapter adapter;
    /**
     * One-based episode numbers shown by the grid adapter. setData rebuilds it from FVideos, so
     * its size always equals the video count.
     */
    private List<Integer> list;
    /**
     * Mirrors the server's collection state. collectionVideoCourse sends 1 while it is true and 0
     * otherwise, and onSuccess flips it only after the server confirms.
     */
    private boolean isgz = false;
    private String courseId = "";// 详情ID
    private VideoDetailsInfo info;
    /**
     * Registered in onCreate. Both actions lead handleReceiver to reload the course info.
     */
    private String[] actionArray = {"myorders.refresh",
            "syncomment"};
    /**
     * Read from the launching intent. When it is 1, a successful un-collect also broadcasts
     * "mycollect.refresh".
     */
    private int isfromcolc = 0;
    /**
     * Read under courseId+"storyLastTime" and sent with each info request. onDestroy writes the
     * matching value.
     */
    private String lastGetTime;
    private List<VoidSingleInfo> FVideos;
    /**
     * Chooses between a grid sized for every episode and one capped at 12 items.
     */
    private boolean flag = true;
    /**
     * Index into FVideos of the selected episode. setData and mHandler set it, and the play-URL
     * success path reads it to remember the episode. Being public static, it outlives any one
     * activity instance.
     */
    public static int selectNum = 0;
    private VideoHelper videoHelper;
    /**
     * Remote id of the selected episode. It starts from preferences, is replaced by mHandler on
     * each selection, and keys the play-URL request.
     */
    private String vid; // 视频id

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = loadContentView(R.layout.synclassroom_details_layout);
        setTitleBarVisible(false);
        // Registered before any request is sent, so a refresh broadcast arriving during loading
        // still triggers a reload.
        registerReceiver(actionArray);
        initView(view);
        // Built after initView. That is enough because course info, and so every videoHelper use,
        // only starts from the WebView's later onPageFinished callback.
        videoHelper = new VideoHelper(mContext, mWebService, this);
    }

    /**
     * @see BaseActivity#handleReceiver(Context, Intent)
     */
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        String action = intent.getAction();
        // "myorders.refresh" reloads only when FProductType is 0 or absent, since the default is
        // 0. "syncomment" always reloads.
        if (action.equals("myorders.refresh")) {
            if (intent.getIntExtra("FProductType", 0) == 0)
                getVideoCourseInfo();
        } else if (action.equals("syncomment")) {
            getVideoCourseInfo();
        }
    }

    private void initView(View view) {
        list = new ArrayList<Integer>();
        adapter = new SynClassroomDetailsGvAdapter(this, list, mHandler);
        fl = (FrameLayout) view.findViewById(R.id.synclassroom_details_fl);
        // The header frame's height is half the screen width, from the no-argument getHight.
        fl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                getHight()));
        fl.setOnClickListener(this);
        tvTitle = (TextView) view.findViewById(R.id.synclassroom_details_title);
        tvTeacher = (TextView) view
                .findViewById(R.id.synclassroom_details_teacher);
        tvTeacher.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("FLID", info.getFLID());
                startKLActivity(ParentSynClassTeacherDetailActivity.class,
                        intent);
            }
        });
        tvSt = (TextView) view.findViewById(R.id.synclassroom_details_st);
        tvStudents = (TextView) view
                .findViewById(R.id.synclassroom_details_students);
        tvnPrice = (TextView) view
                .findViewById(R.id.synclassroom_details_price_n);
        tvPrice = (TextView) view.findViewById(R.id.synclassroom_details_price);
        // setFlags replaces the paint flags with anti-aliasing plus strike-through, so the
        // original price shows crossed out.
        tvPrice.getPaint().setFlags(
                Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        tvNum = (TextView) view.findViewById(R.id.synclassroom_details_num);
        tvSummary = (TextView) view
                .findViewById(R.id.synclassroom_details_summary);
        btn = (Button) view.findViewById(R.id.synclassroom_details_buy);
        btn.setOnClickListener(this);
        webView = (WebView) view.findViewById(R.id.synclassroom_details_wv);
        back = (ImageView) view.findViewById(R.id.synclassroom_details_back);
        back.setOnClickListener(this);
        ma = (ImageView) view.findViewById(R.id.synclassroom_details_my);
        ma.setOnClickListener(this);
        pl = (ImageView) view.findViewById(R.id.synclassroom_details_pl);
        pl.setOnClickListener(this);
        gz = (ImageView) view
                .findViewById(R.id.synclassroom_details_attention);
        gz.setOnClickListener(this);
        iv = (ImageView) view.findViewById(R.id.synclassroom_details_iv);
        play = (ImageView) view.findViewById(R.id.synclassroom_details_play);
        gv = (GridView) view.findViewById(R.id.synclassroom_details_gv);
        gv.setAdapter(adapter);
        // courseId keys every request here and both preference entries.
        courseId = getIntent().getStringExtra("id");
        isfromcolc = getIntent().getIntExtra("isfromcolc", 0);
        // 根据用户、课程id，获取一个默认的视频
        vid = SharedPreferencesUtil.getStringValueByKey(
                UserUtil.getInstance().getFUID() + courseId + "vid",
                "");
        loadwebView();
    }

    private void loadwebView() {
        WebSettings setting = webView.getSettings();
        // JavaScript must be on because setData calls the page's initNotice through a javascript:
        // URL.
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        webView.loadUrl("file:///android_asset/teacherdetail/coursedescription.html");
        WebViewClient wvc = new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Course info is requested only after the page has loaded. This way initNotice exists
            // by the time setData injects the description.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getVideoCourseInfo();
            }
        };
        webView.setWebViewClient(wvc);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stores the current time as "yyyy-MM-dd HH:mm:ss" for this course. The next
        // getVideoCourseInfo sends it back as lastGetTime.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SharedPreferencesUtil.setStringValueByKey(
                courseId + "storyLastTime", format.format(date));
    }

    private void setData() {
        tvTitle.setText(info.getFTitle());
        tvTeacher.setText("主讲：" + info.getFLecturerName());
        tvSt.setText("试听" + info.getFTestCount());
        tvStudents.setText("学员" + info.getFBuyCount());
        tvnPrice.setText("¥" + info.getFCurrentPrice());
        tvPrice.setText("原价：" + info.getFOriginalPrice());
        this.FVideos = info.getFVideos();
        if (this.FVideos != null) {
            // With 3 videos the grid list becomes [1, 2, 3]. If FVideos is null, the list keeps
            // its earlier contents.
            tvNum.setText("共" + FVideos.size() + "视频");
            list.clear();
            for (int i = 0; i < FVideos.size(); i++) {
                list.add(i + 1);
            }
            adapter.notifyDataSetChanged();
        }

        // The button label only changes toward "评价". A reply showing the course as not bought
        // leaves the current text.
        if (info.isFHasBought()) {
            // 已经购买
            btn.setText("评价");
        }
        if (info.isFHasNewComments()) {
            pl.setBackgroundResource(R.drawable.btn_smartinfo_comments);
        } else {
            pl.setBackgroundResource(R.drawable.btn_smartinfo_comment);
        }
        // isgz is only ever raised here. A reply without a collection leaves the local flag as it
        // was.
        if (info.isFHasCollection()) {
            isgz = true;
            refreshaIcon();
        }

        // 有视频介绍
        if (this.FVideos != null && this.FVideos.size() > 0) {
            // Picks the episode whose remote id ends vid, or 0 if none matches. For example, vid
            // "abc123" against ids ["x1", "123"] selects index 1. An empty vid matches no
            // non-empty id, so it stays 0.
            selectNum = 0;
            // 根据二者的id，重新选择选中的联系 ， 如果id没找到，默认为0
            for (int i = 0; i < FVideos.size(); i++) {
                if (vid.endsWith(FVideos.get(i).getFRemoteID())) {
                    selectNum = i;
                    break;
                }
            }
            // Selection goes through mHandler's message 0, the same handler the grid adapter was
            // given. The message is queued, so the handler runs after setData returns.
            Message message = mHandler.obtainMessage();
            message.what = 0;
            message.obj = selectNum;
            mHandler.sendMessage(message);
        }
        // 无视频介绍
        else {
            tvSummary.setVisibility(View.GONE);
        }

        if (flag) {
            // The grid is sized from row count. For example, 8 episodes give 2 rows, which is 130
            // dp. In the capped branch, anything over 12 is sized as 12, also 130 dp.
            gv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    getHight(list.size())));
        } else {
            if (list.size() <= 12) {
                gv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        getHight(list.size())));
            } else {
                gv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        getHight(12)));
            }
        }

        String FDescription;
        // A null description is replaced by the placeholder "暂无简介" before being injected.
        if (info.getFDescription() == null) {
            FDescription = "暂无简介";
        } else {
            FDescription = info.getFDescription();
        }
        // The escaped text becomes initNotice's first argument inside single quotes. Escaping
        // keeps quotes and backslashes from breaking the javascript: URL.
        webView.loadUrl("javascript:initNotice('" + escapeJsString(FDescription) + "',null)");

    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private void getVideoCourseInfo() {
        // null when this course has never been closed on this device.
        lastGetTime = SharedPreferencesUtil.getStringValueByKey(
                courseId + "storyLastTime", null);
        Object[] values = {courseId, lastGetTime};
        KLApplication.getInstance_2().doRequest(this,
                "SyncClassroom/GetVideoCourseInfo",
                SynClassroomWebParam.paraGetVideoCourseInfo, values,
                mWebService, mWebService);
    }

    private void collectionVideoCourse() {
        // 1 asks the server to remove an existing collection and 0 asks it to add one. The
        // onSuccess toasts follow the same mapping.
        int atype = 0;
        if (isgz) {
            atype = 1;
        }
        Object[] values = {courseId, atype};
        KLApplication.getInstance_2().doRequest(this,
                "SyncClassroom/CollectionVideoCourse",
                SynClassroomWebParam.paraCollectionVideoCourse, values,
                mWebService, mWebService);
    }

    private void postOrder() {
        // An order is always for one copy at the current price, with FFrom and FType both 0. The
        // reply content is the order number.
        int FCount = 1;
        int FFrom = 0;
        int FType = 0;
        Object[] values = {courseId, info.getFTitle(), FCount,
                info.getFCurrentPrice(), FFrom, FType};
        KLApplication.getInstance_2().doRequest(this,
                "Payment/PostOrder",
                SynClassroomWebParam.paraPostOrder, values, mWebService,
                mWebService);

    }

    private void loadDescribeVodInfo(String vid) {
        // 初始化时有一个请求 请求视频信息
        KLApplication.getInstance_2().cancelRequest(
                "SyncClassroom/DescribeVodInfo");
        if (videoHelper != null) {
            videoHelper.postDescribeVodInfo(vid);
        }
    }

    private void loadDescribeVodPlayUrls(String vid) {
        // The dialog is dismissed in both onSuccess and onFailed for the DescribeVodPlayUrls tag.
        showDialogByStr("正在获取视频地址...");
        if (videoHelper != null) {
            videoHelper.postDescribeVodPlayUrls(vid);
        }
    }

    @SuppressWarnings("unchecked")
    public void onSuccess(String mTag, MciResult response) {
        // Replies are routed by tag, which equals the request path string. A null content leaves
        // the screen unchanged.
        if (mTag.equals("SyncClassroom/GetVideoCourseInfo")) {
            Type zipType = new TypeToken<VideoDetailsInfo>() {
            }.getType();
            if (response.getContent() != null) {
                // pharseZipResult decodes the content into the given type, and the cast that
                // follows relies on that.
                RequestHelper.pharseZipResult(response, zipType);
                info = (VideoDetailsInfo) response.getContent();
                setData();
                setContentLayoutVisible(true);
                setProgressBarVisible(false);
            }
        } else if (mTag.equals("SyncClassroom/CollectionVideoCourse")) {
            // isgz is flipped only here, after success. The collection-list broadcast goes out
            // only when removing and when the screen was opened with isfromcolc 1.
            if (isgz) {
                isgz = false;
                showToast("取消收藏成功");
                if (isfromcolc == 1) {
                    Intent intent = new Intent();
                    intent.setAction("mycollect.refresh");
                    sendBroadcast(intent);
                }
            } else {
                isgz = true;
                showToast("收藏成功");
            }
            refreshaIcon();
        } else if (mTag.equals("Payment/PostOrder")) {
            Type zipType = new TypeToken<String>() {
            }.getType();
            if (response.getContent() != null) {
                RequestHelper.pharseZipResult(response, zipType);
                // The order number and course fields go to the order screen. FType 0 matches the
                // value posted in postOrder.
                String number = (String) response.getContent();
                Intent intent = new Intent();
                intent.putExtra("title", info.getFTitle());
                intent.putExtra("img", info.getFTitleImg());
                intent.putExtra("number", number);
                intent.putExtra("price", info.getFCurrentPrice());
                intent.putExtra("FType", 0);
                startKLActivity(ParentSynClassroomGetOrderActivity.class,
                        intent);
            } else {
                showToast("获取订单号失败");
            }

        }
        else if (mTag.equals("SyncClassroom/DescribeVodInfo")) {
            if (response.getContent() != null) {
                // 得到返回
                MciVideoInfo videoInfo = videoHelper.pharseVideoInfo(response);
                if (videoInfo != null && videoInfo.getCode() == 0) {
                    String imageUrl = "";
                    try {
                        // If the file set is missing or empty, the exception is swallowed and
                        // imageUrl stays "". displayImage is still called with it.
                        imageUrl = videoInfo.getFileSet().get(0).getImageUrl();
                    } catch (Exception e) {
                    }
                    // 设置 图片
                    ImageLoader.getInstance().displayImage(imageUrl, iv);
                }
            }
        }
        else if (mTag.equals("SyncClassroom/DescribeVodPlayUrls")) {
            dimissDialog();
            if (response.getContent() != null) {
                // 得到返回
                MciVideoPlayUrls videoPlayUrls = videoHelper
                        .pharseVideoPlayUrls(response);
                if (videoPlayUrls != null && videoPlayUrls.getCode() == 0) {
                    String url = "";
                    try {
                        // If the play set is missing or empty, url stays "" and the not-found
                        // toast below is shown.
                        url = videoPlayUrls.getPlaySet().get(0).getUrl();
                    } catch (Exception e) {
                    }
                    // 判断地址不存在
                    if (url == null || url.equals("")) {
                        showToast("视频地址不存在");
                    } else {

                        // 播放视频
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setDataAndType(uri, "video/*");
                        startActivity(intent);

                        // 设置 刚刚点击的记录
                        if (this.FVideos != null
                                && FVideos.size() > selectNum) {
                            SharedPreferencesUtil
                                    .setStringValueByKey(
                                            UserUtil.getInstance().getFUID()
                                                    + courseId + "vid",
                                            FVideos.get(selectNum)
                                                    .getFRemoteID());
                        }
                    }
                } else {
                    showToast("视频地址不存在");
                }
            }
        }
    }

    @Override
    public void onFailed(String mTag, String error) {
        // For collection failures the toast follows the current isgz, which has not been flipped
        // yet. Other failures show the error text only when it is non-null.
        if (mTag.equals("SyncClassroom/CollectionVideoCourse")) {
            if (isgz) {
                showToast("取消收藏失败");
            } else {
                showToast("收藏失败");
            }
        } else {
            if (mTag.equals("SyncClassroom/DescribeVodPlayUrls")) {
                dimissDialog();
            }
            if (error != null) {
                showToast(error);
            }
        }
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.synclassroom_details_fl:
                // 只有已经授权才可以观看视频
                if (play.getVisibility() == View.VISIBLE) {
                    // 提交视频信息
                    loadDescribeVodPlayUrls(vid);
                }
                break;
            case R.id.synclassroom_details_attention:
                collectionVideoCourse();
                break;
            case R.id.synclassroom_details_pl:
                // For a course that is not bought, FHasScore is sent as true, so the comment
                // screen treats scoring as done.
                Intent intent = new Intent();
                intent.putExtra("id", courseId);
                intent.putExtra("FAverage", info.getFAverage());
                intent.putExtra("FHasBought", info.isFHasBought());
                // 如果是购买的课程 则根据是否已经评价进行控制
                if (info.isFHasBought()) {
                    intent.putExtra("FHasScore", info.isFHasScore());
                } else {// 没有购买 则认为已评
                    intent.putExtra("FHasScore", true);
                }
                intent.putExtra("remarkCount", info.getFCommentCount());
                intent.putExtra("FTitle", info.getFTitle());
                startKLActivity(ParentSynClassroomCommentActivity.class, intent);
                // Resets the comment icon to its no-new-comments drawable once the comments are
                // opened.
                pl.setBackgroundResource(R.drawable.btn_smartinfo_comment);
                break;
            case R.id.synclassroom_details_my:
                // Opens the user's course list and closes this screen.
                startKLActivity(MyVideoCoursesActivity.class, new Intent());
                finish();
                break;
            case R.id.synclassroom_details_back:
                finish();
                break;
            // 点击 购买课程
            case R.id.synclassroom_details_buy:
                // 已经购买的课程
                if (info.isFHasBought()) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("id", courseId);
                    intent2.putExtra("FHasScore", info.isFHasScore());
                    intent2.putExtra("FTitle", info.getFTitle());
                    intent2.putExtra("FHasBought", info.isFHasBought());
                    startKLActivity(ParentSynClassroomCommentPublishActivity.class,
                            intent2);
                }
                // 购买
                else {
                    postOrder();
                }
                break;
        }

    }

    private void refreshaIcon() {
        // The collection icon's drawable follows isgz. It is called after setData or a toggle
        // changes the flag.
        if (isgz) {
            gz.setBackgroundResource(R.drawable.btn_smartinfo_attention_p);
        } else {
            gz.setBackgroundResource(R.drawable.btn_smartinfo_attention);
        }
    }

    public void onLeftClick() {
    }

    public void onMiddleClick() {
    }

    public void onRightClick() {
    }

    /**
     * Height in dp is ceil(count / 6) * 60 + 10, converted to px. For example, 7 gives 2 rows,
     * which is 130 dp, and 0 gives 10 dp.
     */
    private int getHight(int count) {
        int lenButton;
        if (count % 6 != 0) {
            lenButton = (count / 6 + 1) * 60 + 10;
        } else {
            lenButton = (count / 6) * 60 + 10;
        }
        return DensityUtil.dip2px(lenButton);
    }

    private int getHight() {
        // Half the screen width in pixels, with integer division. For example, 1080 gives 540.
        return getWindowManager().getDefaultDisplay().getWidth() * 1 / 2;
    }

    /**
     * Message 0 carries an index into FVideos as an Integer. FVideos must be non-null and hold
     * that index.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 点击视频传递过来的
                case 0:
                    int i = (Integer) msg.obj;
                    // 设置选中

                    selectNum = i;
                    // 设置标题
                    tvSummary.setText(FVideos.get(i).getFTitle());
                    // Both vid and the cover request switch to the chosen episode. The play-URL
                    // request waits for a tap on the frame.
                    vid = FVideos.get(i).getFRemoteID();
                    // 提交主视频信息,只提交这个。其他的需要点击的时候再说
                    loadDescribeVodInfo(vid);
                    // 设置是否显示播放标志
                    // 已经购买了，表示每个都可以播放
                    if (info.isFHasBought()) {
                        play.setVisibility(View.VISIBLE);
                    } else {
                        // 否则判断是否是试听，如果是也可以播放
                        if (FVideos.get(i).getFState() == (0)) {
                            play.setVisibility(View.VISIBLE);
                        } else {// 如果不是 则不可播放
                            play.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };
}
