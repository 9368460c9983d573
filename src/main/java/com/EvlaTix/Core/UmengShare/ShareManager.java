/*
 * Singleton that sets up the Umeng social SDK and posts share content to one chosen platform.
 * Callers first call init to store the QQ/QZone and WeChat credentials in static fields.
 * configPlatforms then registers the platform handlers, and it refuses with a toast if any
 * credential is null. postShared builds a content object for the target platform, hands it to the
 * shared controller, and calls performShare. performShare posts the share and turns the SDK's
 * result code into a toast and an optional callback.
 */
package com.EvlaTix.Core.UmengShare;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareManager {

    // QQ空间的appId
    private static String appId_QZone = null;
    // QQ空间的appKey
    private static String appKey_QZone = null ;
    // 微信的appId
    private static String appId_WeiXin = null ;
    // 微信的appSecret
    private static String appSecret_WeiXin = null ;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ShareManager mInstance;
    /**
     * This one controller receives both setShareMedia and postShare, so the content set just
     * before performShare is the content that gets posted.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public static ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
        }
        return mInstance;
    }

    /**
     * Although called through this, the assignments write static fields, so every instance sees
     * the values; no null check happens here.
     */
    public void init(String id_QZone, String key_QZone, String id_WeiXin, String secret_WeiXin){
        this.appId_QZone = id_QZone;
        this.appKey_QZone = key_QZone;
        this.appId_WeiXin = id_WeiXin;
        this.appSecret_WeiXin = secret_WeiXin;
    }

    /**
     * 对所需的第三方平台进行配置
     */
    public void configPlatforms(Activity activity) {
        // If any of the four values is null, only the toast is shown and no platform handler is
        // registered.
        if(appId_QZone == null || appKey_QZone == null || appId_WeiXin == null || appSecret_WeiXin == null){
            Toast.makeText(activity, "you should use init() to set id and key for QZone and WeiXin first", Toast.LENGTH_LONG).show();
        }else {
            // Tencent Weibo, like SMS, is registered without credentials.
            TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
            tencentWBSsoHandler.addToSocialSDK();
            addQQQZonePlatform(activity);
            addWXPlatform(activity);
            addSMS();
        }
    }

    public void postShared(final Context context, final SHARE_MEDIA platform, String title, String content, String targetUrl,
                           UMImage localImage, final SharedCallBack callBack) {

        // Each branch fills the fields its platform supports, using an empty string for null
        // values. A platform with no branch skips content setup and goes straight to performShare.
        if (platform == SHARE_MEDIA.SINA) {
            SinaShareContent sinaContent = new SinaShareContent();
            sinaContent.setTitle(title == null ? "" : title);
            sinaContent.setTargetUrl(targetUrl == null ? "" : targetUrl);
            // Example: title "T", content "C", targetUrl "u" gives "T\nCu", with no separator
            // between content and URL. A null content gives empty text whatever the title is.
            if (title != null) {
                sinaContent.setShareContent(content == null ? "" : title + "\n" + content + targetUrl);
            } else {
                // With no title: content "C" and URL "u" give "Cu"; with no URL the text is just
                // "C".
                if (targetUrl != null) {
                    sinaContent.setShareContent(content == null ? "" : content + targetUrl);
                } else {
                    sinaContent.setShareContent(content == null ? "" : content);
                }
            }
            if (localImage != null) {
                sinaContent.setShareImage(localImage);
            }
            mController.setShareMedia(sinaContent);

        } else if(platform == SHARE_MEDIA.SMS){
            // SMS carries only the text and image; title and targetUrl are not used.
            SmsShareContent smsShareContent = new SmsShareContent();
            smsShareContent.setShareContent(content == null ? "" : content);
            if (localImage != null){
                smsShareContent.setShareImage(localImage);
            }
            mController.setShareMedia(smsShareContent);

        } else if (platform == SHARE_MEDIA.QZONE) {
            QZoneShareContent qZoneShareContent = new QZoneShareContent();
            qZoneShareContent.setShareContent(content == null ? "" : content);
            qZoneShareContent.setTargetUrl(targetUrl == null ? "" : targetUrl);
            qZoneShareContent.setTitle(title == null ? "" : title);
            if (localImage != null) {
                // Unlike Sina's setShareImage, QZone and both WeChat types attach the image
                // through setShareMedia.
                qZoneShareContent.setShareMedia(localImage);
            }
            mController.setShareMedia(qZoneShareContent);

        } else if (platform == SHARE_MEDIA.WEIXIN) {
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(content == null ? "" : content);
            weixinContent.setTitle(title == null ? "" : title);
            weixinContent.setTargetUrl(targetUrl == null? "" : targetUrl);
            if (localImage != null){
                weixinContent.setShareMedia(localImage);
            }
            mController.setShareMedia(weixinContent);

        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent(content == null ? "" : content);
            circleMedia.setTargetUrl(targetUrl == null? "" : targetUrl);
            circleMedia.setTitle(title == null ? "" : title);
            if (localImage != null){
                circleMedia.setShareMedia(localImage);
            }
            mController.setShareMedia(circleMedia);
        } else if (platform == SHARE_MEDIA.TENCENT){
            TencentWbShareContent tencent = new TencentWbShareContent();
            tencent.setShareContent(content == null ? "" : content);
            tencent.setTitle(title == null ? "" : title);
            tencent.setTargetUrl(targetUrl == null ? "" : targetUrl);
            if (localImage != null){
                tencent.setShareMedia(localImage);
            }
            mController.setShareMedia(tencent);
        }

        // Runs for every platform, including those left without a content branch above.
        performShare(context, platform, callBack);

    }

    private void performShare(final Context context, final SHARE_MEDIA platform, final SharedCallBack callBack) {
        mController.postShare(context, platform,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                        // The toast setting lives on the shared controller, so after an SMS share
                        // it stays closed until a later non-SMS share opens it again.
                        if(platform == SHARE_MEDIA.SMS){
                            mController.getConfig().closeToast();
                        } else {
                            mController.getConfig().openToast();
                        }
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        // Starts as the platform name, so a failure reads as that name followed by
                        // the failure text.
                        String showText = platform.toString();
                        // Only code 200 counts as success; the callback may be null, and the
                        // success toast is shown either way.
                        if (eCode == 200) {
                            if (callBack != null) {
                                callBack.onSharedComplete();
                            }
                            showText = "分享成功";
                            Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
                        } else {
                            showText += "平台分享失败";
                            // Code 40000 closes the SDK's own toast, but this method still shows
                            // its failure toast.
                            if (eCode == 40000) {
                                mController.getConfig().closeToast();
                            } else if (platform.equals("SHARE_MEDIA.SINA") || eCode == 5035) {
                                // Code 5035 replaces the failure text with the daily-share-limit
                                // message.
                                showText = "今日分享已达上限";
                             }
                            Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void addSMS(){
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    /**
     * QQ and QZone are both registered with the same QZone id and key.
     */
    private void addQQQZonePlatform(Activity activity) {
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appId_QZone, appKey_QZone);
        qqSsoHandler.addToSocialSDK();
        // 添加QZone支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,appId_QZone,appKey_QZone);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * Registers two WeChat handlers with the same id and secret; setToCircle on the second one
     * makes it the Moments (circle) target.
     */
    private void addWXPlatform(Context mContext) {
        UMWXHandler wxHandler = new UMWXHandler(mContext, appId_WeiXin, appSecret_WeiXin);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId_WeiXin, appSecret_WeiXin);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * Called only when the share result code is 200.
     */
    public interface SharedCallBack {
        void onSharedComplete();
    }

}
