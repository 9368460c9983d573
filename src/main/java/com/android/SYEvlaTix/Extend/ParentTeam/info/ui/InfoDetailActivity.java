/*
 * Shows one information item in a WebView and drives it from a bottom button bar whose buttons
 * change meaning depending on whether the current user published the item. The flow starts when
 * initView loads a local HTML asset. When that page finishes, onPageFinished sets the default font
 * size and calls getInfoDetails. Its reply reaches onSuccess, which pushes the item JSON into the
 * page through InitPage, picks the bar icons, builds imageList and hands downloaded image paths
 * back to the page. Server calls go through doRequest with an action path as tag, and onSuccess
 * and onFailed dispatch on that same string. The page scripts can call back through three bridge
 * objects to open the image viewer, open the comments screen or open a link.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.ImageViewsActivity;
import com.android.SYEvlaTix.Constant;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.MobileUtils;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.InfoDetails;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.NoticeImage;
import com.android.SYEvlaTix.Extend.ParentTeam.info.WebEntity.InfoWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InfoDetailActivity extends BaseActivity implements ShareManager.SharedCallBack {
    /**
     * The five bottom bar buttons; setBottom assigns their icons, and onClick reads isManager to
     * decide what each one does.
     */
    private ImageView back, ma, pl, gz, fx, zt;
    /**
     * Item state as last reported by the server or as last requested through ModifyStatus. 3
     * closes the screen on success, while 1 and 2 swap the icon on ma.
     */
    private int          Fstate;
    /**
     * Holds the state from before a ModifyStatus request, so onFailed can put Fstate back when
     * that request fails.
     */
    private int          prevFstate;
    private ImageView    share_sina, share_qqzore, share_weixin, share_weixinship;
    private TextView     chageTextSizeSmall, chageTextSizeMiddle, chageTextSizeLarge;
    private ImageView    copy_url;
    /**
     * Item id from the launching intent; it goes into every request, the share link and the
     * lastTime preference key.
     */
    private String       id;
    private WebView      webView;
    private LinearLayout layoutshare, layouttextsize;
    private RelativeLayout rl;
    private InfoDetails info;
    /**
     * True when the current user's FUID equals the item's publisher id. It is only decided in the
     * GetInfoDetails reply, so clicks before then take the non-publisher branches.
     */
    private boolean isManager = false;
    /**
     * Collection flag before the pending toggle. collectionInfo sends it as is, and the
     * CollectionInfo success branch flips it afterwards.
     */
    private boolean isCollection;
    /**
     * Allows only one ModifyStatus request at a time; it is cleared on that request's success or
     * failure.
     */
    private boolean isloading = false;
    private String  fileurl   = "file:///android_asset/jzh/NewsScan.html";
    private String  json;
    /**
     * The item id is appended when sharing or copying, e.g. id "42" gives the configured base
     * followed by "NewsScan?Id=42".
     */
    private String  shareUrl  = Constant.getLocalInfoShareURL() + "NewsScan?Id=";

    // 友盟的操作类
    private UMSocialService mController;
    /**
     * Starts as the app logo and is replaced by the first image URL when the details contain a
     * non-empty one; every share call passes it.
     */
    private UMImage        umImage     = null;

    /**
     * Disk caching matters here because showImage looks up the cached file to hand its path to the
     * page.
     */
    private DisplayImageOptions options;

    /**
     * Rebuilt on each details reply; the seleimg bridge searches it by URL to find which image was
     * tapped.
     */
    private ArrayList<NoticeImage> imageList = new ArrayList<NoticeImage>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        id = getIntent().getStringExtra("id");
        getIntent().getIntExtra("isfromcolc", 0);
        // Platform setup for ShareManager happens before any share button can be pressed.
        ShareManager.getInstance().configPlatforms(this);
        View view = loadContentView(R.layout.info_detail_layout);
        setTitleBarVisible(false);
        // initView ends by loading the page, and that load later triggers the details request.
        initView(view);

        // 创建友盟对象
        mController = UMServiceFactory.getUMSocialService("com.umeng.share",
                RequestType.SOCIAL);

        // Built after initView; images are only requested from the details reply, which arrives
        // through onPageFinished after onCreate has returned.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                .build();
    }

    /**
     * Binds every view, routes all bottom bar, panel and font clicks to this activity's onClick,
     * then starts the WebView.
     */
    private void initView(View view) {
        // ------------------------友盟分享平台------------------
        umImage = new UMImage(mContext, R.drawable.logo_yb);
        webView = (WebView) view.findViewById(R.id.info_detail_webview);
        // Any touch on the web content hides the share and font panels. Returning false lets the
        // WebView still scroll and handle the touch.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSetting();
                return false;
            }
        });
        // 返回
        back = (ImageView) view.findViewById(R.id.details_bottom_back);
        back.setOnClickListener(this);

        // 分享区域
        layoutshare = (LinearLayout) view.findViewById(R.id.details_bottom_share);
        // 字体大小
        layouttextsize = (LinearLayout) view.findViewById(R.id.details_bottom_layout_settextsize);

        // 屏幕
        rl = (RelativeLayout) view.findViewById(R.id.info_detail_rl);
        // Tapping the outer layout hides both panels through the info_detail_rl case in onClick.
        rl.setOnClickListener(this);

        ma = (ImageView) view.findViewById(R.id.details_bottom_ma);
        ma.setOnClickListener(this);
        // 垃圾篓
        pl = (ImageView) view.findViewById(R.id.details_bottom_item_details_pl);
        pl.setOnClickListener(this);
        // 关注
        gz = (ImageView) view.findViewById(R.id.details_bottom_item_details_attention);
        gz.setOnClickListener(this);
        // 分享
        fx = (ImageView) view.findViewById(R.id.details_bottom_item_details_fx);
        fx.setOnClickListener(this);
        // gengduo
        zt = (ImageView) view.findViewById(R.id.details_bottom_item_details_gd);
        zt.setOnClickListener(this);
        // ---------------------分享---------------------------
        // 新浪
        share_sina = (ImageView) view.findViewById(R.id.details_bottom_share_sina);
        share_sina.setOnClickListener(this);
        // QQ空间
        share_qqzore = (ImageView) view.findViewById(R.id.details_bottom_share_qqzore);
        share_qqzore.setOnClickListener(this);

        // weixin好友
        share_weixin = (ImageView) view.findViewById(R.id.details_bottom_share_weixin);
        share_weixin.setOnClickListener(this);

        // weixin朋友圈
        share_weixinship = (ImageView) view
                .findViewById(R.id.details_bottom_share_weixinship);
        share_weixinship.setOnClickListener(this);

        // 复制链接
        copy_url = (ImageView) view
                .findViewById(R.id.details_bottom_more_function_copy_url);
        copy_url.setOnClickListener(this);

        // -----------------------改变字体---------------
        // 小字体大小
        chageTextSizeSmall = (TextView) view
                .findViewById(R.id.details_bottom_more_function_txt_size_small);
        chageTextSizeSmall.setOnClickListener(this);
        // 中字体大小
        chageTextSizeMiddle = (TextView) view
                .findViewById(R.id.details_bottom_more_function_txt_size_middle);
        chageTextSizeMiddle.setOnClickListener(this);
        // 大字体大小
        chageTextSizeLarge = (TextView) view
                .findViewById(R.id.details_bottom_more_function_txt_size_lagrge);
        chageTextSizeLarge.setOnClickListener(this);

        // 加载web view
        loadwebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records when the user left this item, under the key FUID + id + "lastTime" (user "u1"
        // and id "42" give "u142lastTime"). getInfoDetails sends it on the next visit.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SharedPreferencesUtil.setStringValueByKey(UserUtil.getInstance()
                .getFUID() + id + "lastTime", formatter.format(date));

        // Resets the comment-icon flag that onResume reads, so it stays false until something sets
        // it true again.
        SharedPreferencesUtil.setBooleanValueByKey("refreshcommenticon", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is set, the comments button goes back to its plain icon. That button is gz
        // for the publisher and ma for everyone else, matching setBottom.
        boolean isr = SharedPreferencesUtil.getBooleanValueByKey(
                "refreshcommenticon", false);
        if (isr) {
            if (isManager)
                gz.setBackgroundResource(R.drawable.btn_smartinfo_comment);
            else
                ma.setBackgroundResource(R.drawable.btn_smartinfo_comment);
        }
    }

    private void getInfoDetails() {
        // lastTime is null on the first visit to this item for this user, because onDestroy writes
        // it only when the screen closes.
        String lastTime = SharedPreferencesUtil.getStringValueByKey(
                UserUtil.getInstance().getFUID() + id + "lastTime", null);
        Object[] values = new Object[]{id, lastTime};
        KLApplication.getInstance_2().doRequest(this,
                "Information/GetInfoDetails", InfoWebParam.paraGetInfoDetails,
                values, mWebService, mWebService);
    }

    private void collectionInfo() {
        // Sends 1 when the item is currently collected and 0 when it is not; isCollection is only
        // flipped once the reply succeeds.
        int type = isCollection ? 1 : 0;
        Object[] values = new Object[]{id, type};
        KLApplication.getInstance_2().doRequest(this,
                "Information/CollectionInfo", InfoWebParam.paraCollectionInfo,
                values, mWebService, mWebService);
    }

    /**
     * Sets Fstate to the requested state before the reply, because the success branch reads Fstate
     * to choose its toast and icon. A failure restores prevFstate, and taps while a request is
     * pending are ignored.
     */
    private void ModifyStatus(int type) {
        if (!isloading) {
            isloading = true;
            prevFstate = Fstate;
            Fstate = type;
            Object[] values = new Object[]{id, Fstate};
            KLApplication.getInstance_2().doRequest(this,
                    "Information/ModifyStatus", InfoWebParam.paraModifyStatus,
                    values, mWebService, mWebService);
        }
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        // Each branch matches the tag used by the request method that sent it.
        if (mTag.equals("Information/GetInfoDetails")) {
            // pharseZipResult is given the InfoDetails type, and the next line reads the response
            // content back as that type.
            Type zipType = new TypeToken<InfoDetails>() {
            }.getType();
            if (response.getContent() != null) {
                RequestHelper.pharseZipResult(response, zipType);
                info = (InfoDetails) response.getContent();

                if (UserUtil.getInstance().getFUID().equals(info.getFPubUID())) {
                    isManager = true;
                } else
                    isManager = false;
                // Fstate has to be set before setBottom, which picks the ma icon from it;
                // setBottom reads the collection flag from info, not from isCollection.
                Fstate = info.getFState();
                setBottom();
                isCollection = info.isFIsCollection();
                json = JsonUtil.toJson(info);
                // A literal % in the JSON is escaped so that decoding the javascript: URL does not
                // read it as a percent-escape.
                webView.loadUrl("javascript:InitPage(" + json.replace("%", "%25") + ")");

                setContentLayoutVisible(true);
                setProgressBarVisible(false);
                if (info.getFImages() != null && info.getFImages().size() > 0) {
                    if (!TextUtils.isEmpty(info.getFImages().get(0).getFImgUrl())) {
                        String titleUrl = info.getFImages().get(0).getFImgUrl();
                        umImage = new UMImage(mContext, titleUrl);
                    }
                    // Cleared first so a repeated details reply, as after a second page finish,
                    // does not duplicate entries.
                    imageList.clear();
                    for (int i = 0; i < info.getFImages().size(); i++) {
                        NoticeImage image = new NoticeImage();
                        // Both name and id take the FIMID value.
                        image.setName(info.getFImages().get(i).getFIMID());
                        image.setId(info.getFImages().get(i).getFIMID());
                        image.setUrl(info.getFImages().get(i).getFImgUrl());
                        imageList.add(image);
                    }
                }

                boolean isAutoLoadImage = false;
                // Images load automatically when this preference is false; otherwise they load only
                // while Wi-Fi is available. Unset means on, as the settings screen shows it.
                if (!SharedPreferencesUtil.getBooleanValueByKey("downloadPitureOnlyInWifi",
                        true)) {
                    isAutoLoadImage = true;
                } else {
                    if (MobileUtils.isWIFIAvailable(mContext)) {
                        isAutoLoadImage = true;
                    }
                }
                // Tells the page whether images load automatically before any imgLoad call arrives
                // for them.
                webView.loadUrl("javascript:creatImagPanel(" + String.valueOf(isAutoLoadImage) + ")");
                // showImage does nothing when isAutoLoadImage is false, so without automatic
                // loading the page only receives the flag.
                for (int i = 0; i < imageList.size(); i++) {
                    showImage(i, isAutoLoadImage);
                }
            }
        } else if (mTag.equals("Information/CollectionInfo")) {
            // isCollection still holds the value from before the request, so true here means the
            // item was just removed from the collection. The local broadcast lets a collection
            // list refresh.
            if (isCollection) {
                isCollection = false;
                showToast("取消收藏成功");
                Intent intent = new Intent();
                intent.setAction("mycollectinfo.refresh");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            } else {
                isCollection = true;
                showToast("收藏成功");
            }
            // Moves the collection icon to the new state on whichever button carries it for this
            // role.
            refreshaIcon();
        } else if (mTag.equals("Information/ModifyStatus")) {
            // Fstate holds the requested state here. The icons for 2 and 1 match what setBottom
            // shows for those states, and 3 closes the screen.
            if (Fstate == 3) {
                showToast("删除成功");
                finish();
            } else if (Fstate == 2) {
                showToast("暂停成功");
                ma.setBackgroundResource(R.drawable.btn_smartinfo_write);
            } else if (Fstate == 1) {
                showToast("发布成功");
                ma.setBackgroundResource(R.drawable.btn_smartinfo_suspend);
            }
            isloading = false;
        }
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        // Only ModifyStatus has recovery; failures for other tags change nothing here.
        if (mTag.equals("Information/ModifyStatus")) {
            Fstate = prevFstate;
            isloading = false;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each size button highlights itself, clears the other two and calls the page's
            // setFontSize with 14, 18 or 22; 18 is also the default set in onPageFinished.
            case R.id.details_bottom_more_function_txt_size_small://小字体
                chageTextSizeSmall.setBackgroundColor(Color
                        .parseColor("#0E97E6"));
                chageTextSizeSmall.setTextColor(Color.parseColor("#ffffff"));
                chageTextSizeMiddle.setBackgroundColor(Color
                        .parseColor("#00000000"));
                chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
                chageTextSizeLarge.setBackgroundColor(Color
                        .parseColor("#00000000"));
                chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
                webView.loadUrl("javascript:setFontSize(14)");
                break;
            case R.id.details_bottom_more_function_txt_size_middle:
                chageTextSizeMiddle.setBackgroundColor(Color
                        .parseColor("#0E97E6"));
                chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
                chageTextSizeSmall.setBackgroundColor(Color
                        .parseColor("#00000000"));
                chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
                chageTextSizeLarge.setBackgroundColor(Color
                        .parseColor("#00000000"));
                chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
                webView.loadUrl("javascript:setFontSize(18)");
                break;
            case R.id.details_bottom_more_function_txt_size_lagrge:
                chageTextSizeLarge.setBackgroundColor(Color
                        .parseColor("#0E97E6"));
                chageTextSizeLarge.setTextColor(Color.parseColor("#ffffff"));
                chageTextSizeSmall.setBackgroundColor(Color
                        .parseColor("#00000000"));
                chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
                chageTextSizeMiddle.setBackgroundColor(Color
                        .parseColor("#00000000"));
                chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
                webView.loadUrl("javascript:setFontSize(22)");
                break;
            // Each share call passes the title, a text, the item link, umImage and this activity
            // as callback. The SINA text is the content alone, QZONE puts the title before the
            // content, and both WEIXIN targets use title plus content as the title with a fixed
            // lead-in before it in the text.
            case R.id.details_bottom_share_sina:// 新浪微博
                ShareManager.getInstance().postShared(this, SHARE_MEDIA.SINA, info.getFTitle(), info.getFContent(), shareUrl + id, umImage, this);
                break;
            case R.id.details_bottom_share_qqzore:// QQ空间
                ShareManager.getInstance().postShared(this, SHARE_MEDIA.QZONE, info.getFTitle(), info.getFTitle() + info.getFContent(), shareUrl + id, umImage, this);
                break;
            case R.id.details_bottom_share_weixin: {// 微信好友
                ShareManager.getInstance().postShared(this, SHARE_MEDIA.WEIXIN, info.getFTitle() + info.getFContent(), "这个资讯很不错，大家快来看看呀！" + info.getFTitle() + info.getFContent(), shareUrl + id, umImage, this);
                break;
            }
            case R.id.details_bottom_share_weixinship: {// 微信朋友圈
                ShareManager.getInstance().postShared(this, SHARE_MEDIA.WEIXIN_CIRCLE, info.getFTitle() + info.getFContent(), "这个资讯很不错，大家快来看看呀！" + info.getFTitle() + info.getFContent(), shareUrl + id, umImage, this);
                break;
            }
            case R.id.details_bottom_more_function_copy_url:// 拷贝链接
                // Uses the older android.text ClipboardManager, whose setText replaces the
                // clipboard with the plain link.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl + id);
                Toast.makeText(this, "复制文章链接成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.details_bottom_back:// 返回
                finish();
                break;
            // Delete button: only the publisher sends state 3; setBottom hides this button for
            // everyone else.
            case R.id.details_bottom_item_details_pl:
                closeSetting();
                if (isManager)
                    ModifyStatus(3);
                break;
            case R.id.details_bottom_ma:
                closeSetting();
                // The publisher toggles publishing: state 2 requests 1, and any other state
                // requests 2 (e.g. Fstate 1 leads to ModifyStatus(2)). Everyone else opens the
                // comments screen, and the icon is reset to the plain comment icon.
                if (isManager) {
                    if (Fstate == 2) {
                        ModifyStatus(1);
                    } else
                        ModifyStatus(2);
                } else {
                    ma.setBackgroundResource(R.drawable.btn_smartinfo_comment);
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("pubUID", info.getFPubUID());
                    intent.putExtra("title", info.getFTitle());
                    intent.putExtra("FPubTime", info.getFPubTime());
                    intent.putExtra("FContentFrom", info.getFUName());
                    intent.putExtra("FRemarkCount", info.getFCommentCount());
                    startKLActivity(InfoCommentsActivity.class, intent);
                }
                break;
            case R.id.details_bottom_item_details_attention:// 关注
                closeSetting();
                // For the publisher this button opens comments; for everyone else it toggles the
                // collection.
                if (isManager) {
                    gz.setBackgroundResource(R.drawable.btn_smartinfo_comment);
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("pubUID", info.getFPubUID());
                    intent.putExtra("title", info.getFTitle());
                    intent.putExtra("FPubTime", info.getFPubTime());
                    intent.putExtra("FContentFrom", info.getFUName());
                    intent.putExtra("FRemarkCount", info.getFCommentCount());
                    startKLActivity(InfoCommentsActivity.class, intent);
                } else {
                    collectionInfo();
                }
                break;
            case R.id.details_bottom_item_details_fx:// 分享
                // For the publisher this button toggles the collection. For everyone else it
                // toggles the share panel and hides the font panel first, so only one panel is
                // open.
                if (isManager) {
                    closeSetting();
                    collectionInfo();
                } else {
                    if (layouttextsize.getVisibility() == View.VISIBLE)
                        layouttextsize.setVisibility(View.GONE);
                    if (layoutshare.getVisibility() == View.GONE) {
                        layoutshare.setVisibility(View.VISIBLE);
                    } else {
                        layoutshare.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.details_bottom_item_details_gd:// 更多
                // The publisher shows or hides both panels together, deciding by the font panel
                // alone; everyone else toggles just the font panel after hiding the share panel.
                if (isManager) {
                    if (layouttextsize.getVisibility() == View.GONE) {
                        openSetting();
                    } else {
                        closeSetting();
                    }
                } else {
                    if (layoutshare.getVisibility() == View.VISIBLE)
                        layoutshare.setVisibility(View.GONE);
                    if (layouttextsize.getVisibility() == View.GONE)
                        layouttextsize.setVisibility(View.VISIBLE);
                    else
                        layouttextsize.setVisibility(View.GONE);
                }
                break;
            case R.id.info_detail_rl:
                if (layouttextsize.getVisibility() == View.VISIBLE)
                    layouttextsize.setVisibility(View.GONE);
                if (layoutshare.getVisibility() == View.VISIBLE)
                    layoutshare.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onMiddleClick() {
    }

    @Override
    public void onRightClick() {
    }

    /**
     * Needs info to be set, so it is only called from the details reply. It assigns one icon set
     * for the publisher and another for everyone else, so the same button shows a different
     * function per role.
     */
    private void setBottom() {
        if (isManager) {
            pl.setBackgroundResource(R.drawable.btn_smartinfo_delete);
            if (Fstate == 1) {
                ma.setBackgroundResource(R.drawable.btn_smartinfo_suspend);
            } else
                ma.setBackgroundResource(R.drawable.btn_smartinfo_write);
            if (info.isFHasNewComment()) {
                gz.setBackgroundResource(R.drawable.btn_smartinfo_comments);
            } else
                gz.setBackgroundResource(R.drawable.btn_smartinfo_comment);

            if (info.isFIsCollection()) {
                fx.setBackgroundResource(R.drawable.btn_smartinfo_attention_p);
            } else
                fx.setBackgroundResource(R.drawable.btn_smartinfo_attention);
            zt.setBackgroundResource(R.drawable.btn_smartinfo_more);
        } else {
            // INVISIBLE rather than GONE, so the delete button keeps its layout space while
            // hidden.
            pl.setVisibility(View.INVISIBLE);
            if (info.isFHasNewComment()) {
                ma.setBackgroundResource(R.drawable.btn_smartinfo_comments);
            } else
                ma.setBackgroundResource(R.drawable.btn_smartinfo_comment);
            if (info.isFIsCollection()) {
                gz.setBackgroundResource(R.drawable.btn_smartinfo_attention_p);
            } else
                gz.setBackgroundResource(R.drawable.btn_smartinfo_attention);
            fx.setBackgroundResource(R.drawable.btn_smartinfo_share);
            zt.setBackgroundResource(R.drawable.btn_smartinfo_font);
        }
    }

    /**
     * The collection icon sits on fx for the publisher and on gz for everyone else, the same
     * placement setBottom uses.
     */
    private void refreshaIcon() {
        if (isManager) {
            if (isCollection)
                fx.setBackgroundResource(R.drawable.btn_smartinfo_attention_p);
            else
                fx.setBackgroundResource(R.drawable.btn_smartinfo_attention);
        } else {
            if (isCollection)
                gz.setBackgroundResource(R.drawable.btn_smartinfo_attention_p);
            else
                gz.setBackgroundResource(R.drawable.btn_smartinfo_attention);
        }
    }

    @Override
    public void onSharedComplete() {
    }

    /**
     * Hides both panels; it does nothing to a panel that is already hidden.
     */
    private void closeSetting() {
        if (layouttextsize.getVisibility() == View.VISIBLE)
            layouttextsize.setVisibility(View.GONE);
        if (layoutshare.getVisibility() == View.VISIBLE)
            layoutshare.setVisibility(View.GONE);
    }

    /**
     * Shows both panels; used by the publisher's more button.
     */
    private void openSetting() {
        if (layouttextsize.getVisibility() == View.GONE)
            layouttextsize.setVisibility(View.VISIBLE);
        if (layoutshare.getVisibility() == View.GONE)
            layoutshare.setVisibility(View.VISIBLE);
    }

    /**
     * JavaScript must be on for the InitPage, setFontSize, creatImagPanel and imgLoad calls and
     * for the three bridge objects registered below, which the page reaches under the names
     * seleimg, getMoreRemarks and url.
     */
    private void loadwebView() {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        //适应屏幕
        setting.setUseWideViewPort(true);
        webView.loadUrl(fileurl);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickAndroid2(String img) {
                Intent intent = new Intent(InfoDetailActivity.this, ImageViewsActivity.class);
                Bundle bundle = new Bundle();
                int position = 0;
                for (int i = 0; i < imageList.size(); i++) {
                    if (img.equals(imageList.get(i).getUrl())) {
                        position = i;
                        break;
                    }
                }

                bundle.putInt("position", position);
                bundle.putParcelableArrayList("images", imageList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, "seleimg");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickAndroid3() {
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("pubUID", info.getFPubUID());
                intent.putExtra("title", info.getFTitle());
                intent.putExtra("FPubTime", info.getFPubTime());
                intent.putExtra("FContentFrom", info.getFUName());
                intent.putExtra("FRemarkCount", info.getFCommentCount());
                startKLActivity(InfoCommentsActivity.class, intent);
            }
        }, "getMoreRemarks");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getUrl(String url) {
                // Empty or null links are ignored.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves the VIEW intent to normal intent
                // resolution; when no app handles the link, the exception is caught and only
                // logged.
                intent.setComponent(null);
                intent.setSelector(null);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, "url");

        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default return is false, so links are loaded inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each time the page finishes, the font buttons and page font are reset to the
                // middle size and the details are requested again. This keeps InitPage from being
                // called before the page's scripts exist.
                super.onPageFinished(view, url);
                chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#0E97E6"));
                chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
                chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
                chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
                chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
                chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
                String sal = "javascript:setFontSize(18)";
                webView.loadUrl(sal);
                getInfoDetails();
            }
        };
        webView.setWebViewClient(wvc);
    }

    // 展示图片
    private void showImage(final int position, boolean isAuto) {
        if (isAuto) {
            ImageLoader.getInstance().loadImage(imageList.get(position).getUrl(), options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
                    if (file != null) {
                        String path = Uri.fromFile(file).getPath();
                        webView.loadUrl("javascript:imgLoad("
                                + position + ",\"file://" + path + "\")");
                    } else {
                        webView.loadUrl("javascript:imgLoad(" + position + ")");
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    webView.loadUrl("javascript:imgLoad(" + position + ")");
                }
            });
        }
    }

    /**
     * 根据requestCode获取对应的SsoHandler
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = mController.getConfig()
                .getSsoHandler(requestCode);
        // Request codes with no matching Umeng SSO handler are dropped.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
