/*
 * Shows one topic inside a WebView that loads a bundled HTML page, with a bottom bar for
 * collecting, commenting, sharing, copying the link, changing text size and deleting or opening
 * the user's own topics. Startup goes onCreate, then initView, then loadWebView. When the page
 * finishes loading, it sets the middle font size and calls getTopicInfo. The server reply arrives
 * in onSuccess, which is keyed by request tag. It fills info, sets the bottom icons, pushes the
 * topic JSON into the page and builds imageList. Later clicks and JavaScript bridges read info,
 * isCollection and imageList. onDestroy saves a per-user, per-topic view time that the next
 * getTopicInfo sends.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.ui;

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
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.ImageViewsActivity;
import com.android.SYEvlaTix.Constant;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.MobileUtils;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.NoticeImage;
import com.android.SYEvlaTix.Extend.ParentTeam.info.WebEntity.InfoWebParam;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoCommentsActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.TopicInfoDetails;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.WebEntity.TopicWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.MyTopicActivity;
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

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 详情界面
 */
public class TopicDetailActivity extends BaseActivity implements ShareManager.SharedCallBack {

	private WebView webView;
	/**
	 * Local page whose finished load triggers the topic request, so its InitPage, setFontSize and
	 * imgLoad scripts exist before Java calls them.
	 */
	private String fileurl = "file:///android_asset/jzh/TopicScan.html";
	/**
	 * Roles come from onClick: fx toggles collection, zt opens or closes the settings panels, ma
	 * deletes or opens my topics, pl opens my topics, gz opens comments.
	 */
	private ImageView fx, zt, ma, pl, gz, back, copy_url;
	private LinearLayout layouttextsize, layoutshare;
	private TextView chageTextSizeSmall, chageTextSizeMiddle, chageTextSizeLarge;
	/**
	 * Topic serialized from info and passed to the page's InitPage function.
	 */
	private String json;
	private ImageView share_sina, share_qqzore, share_weixin, share_weixinship;

	/**
	 * Topic id from the "id" intent extra. It is sent in every request, appended to shareUrl and
	 * used in the lastTime preference key.
	 */
	private String id;
	private UMSocialService mController;//友盟分享
	/**
	 * Local copy of the collected state. It starts from info and flips on each successful
	 * CollectionTopic reply, because info itself is not updated afterwards.
	 */
	private boolean isCollection = false;
	/**
	 * Prefix for the shared and copied link. The id is appended later, so id "42" gives a link
	 * ending in TopicScan?Id=42.
	 */
	private String shareUrl = Constant.getLocalInfoShareURL()+"TopicScan?Id=";
	/**
	 * Share thumbnail. It starts as the app logo and is replaced by the first topic image URL when
	 * one is present.
	 */
	private UMImage umImage = null;
	private RelativeLayout rl;
	private TopicInfoDetails info;

	/** ImageLoader 配置参数 */
	private DisplayImageOptions options;
	/**
	 * Rebuilt on each successful topic load. Its indexes are the positions passed to showImage and
	 * imgLoad, and the whole list is handed to ImageViewsActivity.
	 */
	private ArrayList<NoticeImage> imageList = new ArrayList<NoticeImage>();
	/**
	 * Kept in a field so the negative button callback can dismiss the same dialog it belongs to.
	 */
	private AppBaseDialog dialog;
	private ArrayList<NoticeImage> clickImages = new ArrayList<NoticeImage>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("id");
		// Share platforms are configured here, once, before any share button can be pressed.
		ShareManager.getInstance().configPlatforms(TopicDetailActivity.this);
		View view = loadContentView(R.layout.info_detail_layout);
		setTitleBarVisible(false);
		initView(view);
		// Used only in onActivityResult to route single sign-on results back to the share service.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		// ImageLoader 显示参数（RGB_565、支持磁盘缓存）
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
	}

	private void initView(View view) {

		umImage = new UMImage(mContext, R.drawable.logo_yb);

		webView = (WebView) view.findViewById(R.id.info_detail_webview);
		// Touching the page collapses both settings panels. Returning false leaves the touch to
		// the WebView, so scrolling and link taps still work.
		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent arg1) {
				closeSetting();
				return false;
			}
		});
		back = (ImageView) view.findViewById(R.id.details_bottom_back);
		back.setOnClickListener(this);
		layoutshare = (LinearLayout) view.findViewById(R.id.details_bottom_share);
		layouttextsize = (LinearLayout) view
				.findViewById(R.id.details_bottom_layout_settextsize);
		rl = (RelativeLayout) view.findViewById(R.id.info_detail_rl);
		rl.setOnClickListener(this);
		ma = (ImageView) view.findViewById(R.id.details_bottom_ma);
		ma.setOnClickListener(this);
		pl = (ImageView) view.findViewById(R.id.details_bottom_item_details_pl);
		pl.setOnClickListener(this);
		gz = (ImageView) view
				.findViewById(R.id.details_bottom_item_details_attention);
		gz.setOnClickListener(this);
		fx = (ImageView) view.findViewById(R.id.details_bottom_item_details_fx);
		fx.setOnClickListener(this);
		zt = (ImageView) view.findViewById(R.id.details_bottom_item_details_gd);
		zt.setOnClickListener(this);

		share_sina = (ImageView) view
				.findViewById(R.id.details_bottom_share_sina);
		share_sina.setOnClickListener(this);
		share_qqzore = (ImageView) view
				.findViewById(R.id.details_bottom_share_qqzore);
		share_qqzore.setOnClickListener(this);
		share_weixin = (ImageView) view
				.findViewById(R.id.details_bottom_share_weixin);
		share_weixin.setOnClickListener(this);
		share_weixinship = (ImageView) view
				.findViewById(R.id.details_bottom_share_weixinship);
		share_weixinship.setOnClickListener(this);

		copy_url = (ImageView) view
				.findViewById(R.id.details_bottom_more_function_copy_url);
		copy_url.setOnClickListener(this);

		chageTextSizeSmall = (TextView) view
				.findViewById(R.id.details_bottom_more_function_txt_size_small);
		chageTextSizeSmall.setOnClickListener(this);
		chageTextSizeMiddle = (TextView) view
				.findViewById(R.id.details_bottom_more_function_txt_size_middle);
		chageTextSizeMiddle.setOnClickListener(this);
		chageTextSizeLarge = (TextView) view
				.findViewById(R.id.details_bottom_more_function_txt_size_lagrge);
		chageTextSizeLarge.setOnClickListener(this);
		// Called last, so every bar view is bound before onPageFinished restyles the text size
		// buttons.
		loadWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 获取时间
		Date date = new Date(System.currentTimeMillis());
		// The time is stored under FUID + id + "lastTime". For example, user "u1" and topic "42"
		// give key "u142lastTime", which getTopicInfo reads on the next visit.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SharedPreferencesUtil.setStringValueByKey(UserUtil.getInstance()
						.getFUID() + id + "lastTime",
				format.format(date));
		// Clears the comment icon refresh flag so it does not carry over to the next detail
		// screen.
		SharedPreferencesUtil.setBooleanValueByKey("refreshcommenticon", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the shared flag is set, the comment button goes back to its no-new-comment icon.
		boolean isr = SharedPreferencesUtil.getBooleanValueByKey("refreshcommenticon",
				false);
		if (isr) {
			gz.setBackgroundResource(R.drawable.btn_smartinfo_comment);
		}
	}

	private void getTopicInfo() {
		// lastTime is null on the first visit to this topic by this user. The values order id,
		// lastTime is positional against paraGetTopicInfo.
		String lastTime = SharedPreferencesUtil.getStringValueByKey(UserUtil
				.getInstance().getFUID() + id + "lastTime", null);
		Object[] values = { id ,lastTime };

		KLApplication.getInstance_2().doRequest(this, "Topic/GetTopicInfo",
				TopicWebParam.paraGetTopicInfo, values, mWebService, mWebService);

	}

	private void CollectionTopic() {
		// The sent type describes the current state, not the target: 1 while collected and 0
		// otherwise. The success handler treats a reply received while collected as an un-collect.
		int type;
		if (isCollection) {
			type = 1;
		} else {
			type = 0;
		}
		Object[] values = { id,type };

		KLApplication.getInstance_2().doRequest(this, "Topic/CollectionTopic",
				TopicWebParam.paraCollectionTopic, values, mWebService, mWebService);
	}

	private void ModifyStatus(int Fstate) {
		// Posts a state change for this topic. The only caller is the delete dialog's confirm
		// button, which passes 3.
		Object[] values = { id, Fstate};
		KLApplication
				.getInstance_2()
				.doRequest(
						this,
						"Information/ModifyStatus",
						InfoWebParam.paraModifyStatus,
						values, mWebService, mWebService);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Replies are told apart by the tag string given to doRequest. A GetTopicInfo reply with
		// null content leaves the page as it was.
		if (mTag.equals("Topic/GetTopicInfo")) {
			Type zipType = new TypeToken<TopicInfoDetails>() {}.getType();
			if (response.getContent() != null) {
				// The content is read after pharseZipResult and cast to TopicInfoDetails, so the
				// reply must hold that type by the time of the cast.
				RequestHelper.pharseZipResult(response,
						zipType);
				info = (TopicInfoDetails) response.getContent();
				isCollection = info.isFIsCollection();
				setBottom();
				json = JsonUtil.toJson(info);
				// A javascript: URL is percent-decoded by the WebView, so each % is escaped first.
				// Text "50%" is sent as "50%25" and reaches InitPage as "50%".
				webView.loadUrl("javascript:InitPage(" + json.replace("%", "%25") + ")");
				setContentLayoutVisible(true);
				setProgressBarVisible(false);
				setProgressBarVisible(false);
				// The first image with a non-empty URL becomes the share thumbnail. The image list
				// is then rebuilt, using FIMID as both name and id.
				if (info.getFImages() != null && info.getFImages().size() > 0) {
					if (!TextUtils.isEmpty(info.getFImages().get(0).getFImgUrl())) {
						String titleUrl = info.getFImages().get(0).getFImgUrl();
						umImage = new UMImage(mContext, titleUrl);
					}
					imageList.clear();
					for (int i = 0; i < info.getFImages().size(); i++) {
						NoticeImage image = new NoticeImage();
						image.setName(info.getFImages().get(i).getFIMID());
						image.setUrl(info.getFImages().get(i).getFImgUrl());
						image.setId(info.getFImages().get(i).getFIMID());
						imageList.add(image);
					}
				}
				// The preference defaults to true, meaning wifi only. With it on, images auto-load
				// only when wifi is available. With it off, they always auto-load.
				boolean isAutoLoadImage = false;
				if (SharedPreferencesUtil.getBooleanValueByKey(
						"downloadPitureOnlyInWifi", true)) {
					if (MobileUtils.isWIFIAvailable(mContext)) {
						isAutoLoadImage = true;
					}
				} else {
					isAutoLoadImage = true;
				}
				// Each index is passed to showImage so a failed load can tell the page which image
				// to handle.
				for (int i = 0; i < imageList.size(); i++) {
					showImage(i, isAutoLoadImage);
				}
			}
		}
		// The flag flips on success only. An un-collect also broadcasts mycollectt.refresh
		// locally, then the icon is redrawn from the new flag.
		if (mTag.equals("Topic/CollectionTopic")) {
			if (isCollection) {
				isCollection = false;
				showToast("取消收藏成功");
				Intent intent = new Intent();
				intent.setAction("mycollectt.refresh");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}else {
				isCollection = true;
				showToast("收藏成功");
			}
			refreshaIcon();
		}
		// A successful delete broadcasts topicde.refresh and closes this screen.
		if(mTag.equals("Information/ModifyStatus")){
			ToastUtils.showMessage(TopicDetailActivity.this, "删除成功");
			Intent intent = new Intent();
			intent.setAction("topicde.refresh");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// The spinner is hidden for any failed tag. A null message shows no toast.
		setProgressBarVisible(false);
		if (errorMsg != null) {
			ToastUtils.showMessage(TopicDetailActivity.this, errorMsg);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 分享到新浪微博
			case R.id.details_bottom_share_sina:
				// Each share sends shareUrl plus id and umImage. Sina gets title and content,
				// QZone prefixes the content with the title, and both Weixin targets add a fixed
				// recommendation sentence.
				ShareManager.getInstance().postShared(TopicDetailActivity.this, SHARE_MEDIA.SINA,
						info.getFTitle(), info.getFContent(), this.shareUrl + this.id, umImage, TopicDetailActivity.this);
				break;
			// 分享到QQ空间
			case R.id.details_bottom_share_qqzore:
				ShareManager.getInstance().postShared(TopicDetailActivity.this, SHARE_MEDIA.QZONE,
						info.getFTitle(), info.getFTitle()+ info.getFContent(), this.shareUrl + this.id, umImage, this);
				break;
			// 分享到微信好友
			case R.id.details_bottom_share_weixin:
				ShareManager.getInstance().postShared(TopicDetailActivity.this, SHARE_MEDIA.WEIXIN,
						info.getFTitle()+ info.getFContent(), "这个话题很不错，大家快来看看呀！"+info.getFTitle()+ info.getFContent(), this.shareUrl + this.id, umImage, this);
				break;
			case R.id.details_bottom_share_weixinship:
				ShareManager.getInstance().postShared(TopicDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,
						info.getFTitle() + info.getFContent(), "这个话题很不错，大家快来看看呀！"+info.getFTitle()+ info.getFContent(), this.shareUrl + this.id, umImage, this);
				break;
			// The pressed size button is highlighted and the other two are reset. The page's
			// setFontSize gets 14 here, 18 for middle and 22 for large.
			case R.id.details_bottom_more_function_txt_size_small:
				chageTextSizeSmall.setBackgroundColor(Color.parseColor("#0E97E6"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#ffffff"));
				chageTextSizeMiddle.setBackgroundColor(Color
						.parseColor("#00000000"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
				chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
				webView.loadUrl("javascript:setFontSize(14)");
				break;
			// 复制到剪切板
			case R.id.details_bottom_more_function_copy_url:
				// Copies the same link that the share buttons send.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(this.shareUrl + this.id);
				Toast.makeText(TopicDetailActivity.this, "复制文章链接成功",
						Toast.LENGTH_SHORT).show();
				break;
			case R.id.details_bottom_more_function_txt_size_middle:
				chageTextSizeMiddle
						.setBackgroundColor(Color.parseColor("#0E97E6"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
				chageTextSizeSmall.setBackgroundColor(Color
						.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
				chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
				webView.loadUrl("javascript:setFontSize(18)");
				break;
			case R.id.details_bottom_more_function_txt_size_lagrge:
				chageTextSizeLarge.setBackgroundColor(Color.parseColor("#0E97E6"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#ffffff"));
				chageTextSizeSmall.setBackgroundColor(Color
						.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
				chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
				webView.loadUrl("javascript:setFontSize(22)");
				break;
			case R.id.details_bottom_back:
				finish();
				break;
			case R.id.details_bottom_item_details_pl:
				closeSetting();
				// Acts only when the current user published the topic. It opens my topics and
				// closes this screen.
				if(UserUtil.getInstance().getFUID().equals(info.getFPubUID())){
					startKLActivity(MyTopicActivity.class, new Intent());
					finish();}
				break;
			// 删除话题或进入我的话题
			case R.id.details_bottom_ma:
				closeSetting();
				// The publisher gets the delete confirmation. Anyone else is sent to my topics
				// instead.
				if(UserUtil.getInstance().getFUID().equals(info.getFPubUID())){
					showDialog();
				}else {
					startKLActivity(MyTopicActivity.class, new Intent());
					finish();
				}
				break;
			case R.id.details_bottom_item_details_attention:
				// 进入评论界面
				closeSetting();
				// The icon is reset to no-new-comment before opening comments. The extras match
				// those sent by the page's getMoreRemarks bridge.
				gz.setBackgroundResource(R.drawable.btn_smartinfo_comment);
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("pubUID", info.getFPubUID());
				intent.putExtra("title", info.getFTitle());
				intent.putExtra("FPubTime", info.getFPubTime());
				intent.putExtra("FContentFrom", info.getFUName());
				intent.putExtra("FRemarkCount", info.getFCommentCount());
				startKLActivity(InfoCommentsActivity.class, intent);
				break;
			case R.id.details_bottom_item_details_fx:
				// The request is sent at once, but the icon changes only when onSuccess flips
				// isCollection.
				CollectionTopic();
				closeSetting();
				break;
			case R.id.details_bottom_item_details_gd:
				// Visibility of the text size panel alone decides the toggle. openSetting and
				// closeSetting move both panels together.
				if (layouttextsize.getVisibility() == View.GONE) {
					openSetting();
				} else {
					closeSetting();
				}
				break;
			case R.id.info_detail_rl:
				closeSetting();
				break;
		default:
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

	private void setBottom(){
		// For the publisher, pl shows my topics and ma becomes delete. For others, pl stays
		// INVISIBLE so it keeps its space, and ma shows my topics.
		if(UserUtil.getInstance().getFUID().equals((info.getFPubUID()))){
			pl.setBackgroundResource(R.drawable.btn_smartinfo_my);
			pl.setVisibility(View.VISIBLE);
			ma.setBackgroundResource(R.drawable.btn_smartinfo_delete);
			ma.setVisibility(View.VISIBLE);
		}else{
			pl.setVisibility(View.INVISIBLE);
			ma.setBackgroundResource(R.drawable.btn_smartinfo_my);
			ma.setVisibility(View.VISIBLE);
		}
		// Comment and collection icons follow the values in the loaded topic.
		if (info.isFHasNewComment()) {
			gz.setBackgroundResource(R.drawable.btn_smartinfo_comments);
		}else {
			gz.setBackgroundResource(R.drawable.btn_smartinfo_comment);
		}
		if (info.isFIsCollection()) {
			fx.setBackgroundResource(R.drawable.btn_smartinfo_attention_p);
		}else {
			fx.setBackgroundResource(R.drawable.btn_smartinfo_attention);
		}
		zt.setBackgroundResource(R.drawable.btn_smartinfo_more);
	}
	
	// 按钮图标设置
	private void refreshaIcon() {
		// Reads isCollection rather than info, because info keeps the value from load time.
		if (isCollection) {
			fx.setBackgroundResource(R.drawable.btn_smartinfo_attention_p);
		} else {
			fx.setBackgroundResource(R.drawable.btn_smartinfo_attention);
		}
	}

	/**
	 * Each panel is hidden only if currently visible, so calling this repeatedly is harmless.
	 */
	private void closeSetting() {
		if (layouttextsize.getVisibility() == View.VISIBLE) {
			layouttextsize.setVisibility(View.GONE);
		}
		if (layoutshare.getVisibility() == View.VISIBLE) {
			layoutshare.setVisibility(View.GONE);
		}
	}

	private void openSetting() {
		if (layouttextsize.getVisibility() == View.GONE) {
			layouttextsize.setVisibility(View.VISIBLE);
		}
		if (layoutshare.getVisibility() == View.GONE) {
			layoutshare.setVisibility(View.VISIBLE);
		}
	}

	private void loadWebView() {

		WebSettings setting = webView.getSettings();
		// JavaScript must be on for the loadUrl("javascript:...") calls and for the three bridges
		// registered below.
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("utf-8");
		setting.setUseWideViewPort(true);

		webView.loadUrl(fileurl);

		// Exposed to the page as "seleimg". It finds the tapped image's index by URL, falls back
		// to 0 when no URL matches, and opens the viewer at that position.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickAndroid2(String img) {
				Intent intent = new Intent(TopicDetailActivity.this,
						ImageViewsActivity.class);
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

		// Exposed as "getMoreRemarks". It opens comments with the same extras as the comment
		// button, so info must already be loaded.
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

		// Exposed as "url". It hands the given string to ACTION_VIEW, so the system picks the app
		// that opens it.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void getUrl(String url) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
		}, "url");

		WebViewClient wvc = new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			// Runs after the asset page loads. It selects the middle size (18) and only then
			// requests the topic, so InitPage is called on a ready page.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				chageTextSizeMiddle
						.setBackgroundColor(Color.parseColor("#0E97E6"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
				chageTextSizeSmall.setBackgroundColor(Color
						.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
				chageTextSizeLarge.setBackgroundColor(Color
						.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
				webView.loadUrl("javascript:setFontSize(18)");
				getTopicInfo();
			}

		};
		webView.setWebViewClient(wvc);
	}

	private void showImage(final int position, boolean isAuto) {
		// When isAuto is false nothing is fetched here. When a fetch fails, the page's imgLoad
		// gets that image's index, for example imgLoad(2) for the third image.
		if (isAuto) {
			ImageLoader.getInstance().loadImage(
					imageList.get(position).getUrl(), options,
					new SimpleImageLoadingListener() {
						public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
							DiskCacheUtils.findInCache(imageUri,
									ImageLoader.getInstance().getDiskCache());
						}

						public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
							webView.loadUrl("javascript:imgLoad("
									+ position + ")");
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** SSO 授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	private void showDialog() {
		// Confirming sends ModifyStatus(3), whose success reply closes the screen. Cancel only
		// dismisses the dialog.
		dialog = new AppBaseDialog(this, "提示",
				R.style.MyDialog, "是否删除该话题", "确定", "取消",
				new AppBaseDialog.DialogListener() {

					@Override
					public void onPositive() {
						ModifyStatus(3);
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	@Override
	public void onSharedComplete() {
		
	}

}
