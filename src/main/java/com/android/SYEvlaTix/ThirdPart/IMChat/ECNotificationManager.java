/*
 * Shows one status-bar notification for an incoming chat message and removes it on request.
 * showMessageNotification builds a VoipAccountBean from the message's session, sender and optional
 * JSON user data. It picks a preview text by body type and puts the bean into an intent that opens
 * ChattingActivity. It keeps the NotificationManager it fetched, so forceCancelNotification can
 * later cancel the same fixed ID. Until a notification has been shown, that cancel does nothing.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.EvlaTix.jzh.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.speedtong.sdk.im.ECMessage;
import com.speedtong.sdk.im.ECTextMessageBody;

/**
 * 聊天消息的状态栏通知：收到新消息时提示，进入聊天页面时清除
 */
public class ECNotificationManager {

    /**
     * A single fixed ID means each new message replaces the previous notification instead of
     * adding another.
     */
    private static final int NOTIFICATION_ID = 0x1F01;
    private static final String CHANNEL_ID = "im_chat";

    private static ECNotificationManager sInstance;

    private NotificationManager mNotificationManager;

    /**
     * Created lazily on the first call and kept in a static field from then on.
     */
    public static ECNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new ECNotificationManager();
        }
        return sInstance;
    }

    /**
     * 提示一条新消息，点击进入和发送者的聊天页面
     */
    void showMessageNotification(Context context, ECMessage msg) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        String sender = msg.getForm();
        VoipAccountBean bean = new VoipAccountBean();
        // With no session ID the sender is used as the chat account. The sender is also the
        // display name unless user data replaces it.
        bean.setVoipAccount(msg.getSessionId() == null ? sender : msg.getSessionId());
        bean.setVoipUserName(sender);
        String userData = msg.getUserData();
        // Only user data that looks like a JSON object is parsed. DisplayName, UserHeadURL and
        // MobilePhone each replace the bean's value when present and not null. A parse error is
        // printed and the defaults stay.
        if (userData != null && userData.trim().startsWith("{")) {
            try {
                JsonObject obj = new Gson().fromJson(userData, JsonObject.class);
                if (obj.has("DisplayName") && !obj.get("DisplayName").isJsonNull()) {
                    bean.setVoipUserName(obj.get("DisplayName").getAsString());
                }
                if (obj.has("UserHeadURL") && !obj.get("UserHeadURL").isJsonNull()) {
                    bean.setHeadImageUrl(obj.get("UserHeadURL").getAsString());
                }
                if (obj.has("MobilePhone") && !obj.get("MobilePhone").isJsonNull()) {
                    bean.setFMobiPhone(obj.get("MobilePhone").getAsString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Text bodies show their own text and image and voice messages get a label. Any other type
        // is shown as a file.
        String text;
        if (msg.getBody() instanceof ECTextMessageBody) {
            text = ((ECTextMessageBody) msg.getBody()).getMessage();
        } else if (msg.getType() == ECMessage.Type.IMAGE) {
            text = "[图片]";
        } else if (msg.getType() == ECMessage.Type.VOICE) {
            text = "[语音]";
        } else {
            text = "[文件]";
        }
        String title = TextUtils.isEmpty(bean.getVoipUserName()) ? "新消息" : bean.getVoipUserName();

        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra("VoipAccountBean", bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of the existing pending
        // intent, so a tap opens the chat of the latest sender.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        // Android O and later need a channel, and it is created with the same ID on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.logo_yb)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(title + ":" + text)
                .setWhen(msg.getMsgTime() > 0 ? msg.getMsgTime() : System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 清除聊天消息通知
     */
    public void forceCancelNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }
}
