/*
 * Connects the chat SDK to the local message store and the chat screen. Outgoing messages are
 * first stored as SENDING or FAILED, then handed to the SDK with the shared instance as listener.
 * onSendMessageComplete writes the final status back and reports it to the single static callback.
 * Incoming messages are marked RECEIVE and stored. Unless that insert returns -1, the callback
 * gets them, a notification is shown when their session is not the open one, and two local
 * broadcasts refresh the unread count and the conversation list.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Dynamic.ui.DynamicFragment;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.KLApplication;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.IMessageSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.ImgInfoSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.Utils.ImgInfo;
import com.speedtong.sdk.ECChatManager;
import com.speedtong.sdk.ECDevice;
import com.speedtong.sdk.ECError;
import com.speedtong.sdk.im.ECMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息的收发：发送的消息先入库再交给SDK，发送结果回写数据库；收到的消息入库后通知聊天页面、首页未读数和会话列表
 */
public class IMChattingHelper implements ECDevice.OnChatReceiveListener, ECChatManager.OnSendMessageListener {

    private static final String TAG = "IMChattingHelper";

    /** 与 ChattingActivity 保存当前聊天对象时用的键相同 */
    private static final String SETTING_CHATTING_CONTACTID = "SETTING_CHATTING_CONTACTID";

    private static IMChattingHelper sInstance;

    /**
     * Static, so only one screen gets reports at a time. A later setter call replaces the earlier
     * callback, and null stops reports.
     */
    private static OnMessageReportCallback mOnMessageReportCallback;

    /**
     * 聊天页面的消息回调
     */
    public interface OnMessageReportCallback {
        /** 消息发送状态变化 */
        void onMessageReport(ECMessage msg);

        /** 收到会话 sessionId 的新消息 */
        void onPushMessage(String sessionId, List<ECMessage> msgs);
    }

    /**
     * Created lazily; the same instance is the SDK listener for every send.
     */
    static IMChattingHelper getInstance() {
        if (sInstance == null) {
            sInstance = new IMChattingHelper();
        }
        return sInstance;
    }

    public static void setOnMessageReportCallback(OnMessageReportCallback callback) {
        mOnMessageReportCallback = callback;
    }

    /**
     * 表情面板
     */
    public static ChatFooterPanel getChatFooterPanel(Context context) {
        return new SmileyPanel(context, null);
    }

    /**
     * 发送消息：先保存（状态为发送中），再交给SDK发送；未登录时保存为发送失败
     *
     * @return 消息的本地ID
     */
    public static long sendECMessage(ECMessage msg) {
        ECChatManager manager = SDKCoreHelper.getECChatManager();
        // With no chat manager the message is stored as FAILED and never handed to the SDK, but
        // its row ID is still returned.
        msg.setMsgStatus(manager == null ? ECMessage.MessageStatus.FAILED : ECMessage.MessageStatus.SENDING);
        long rowId = IMessageSqlManager.insertIMessage(msg);
        if (manager != null) {
            manager.sendMessage(msg, getInstance());
        }
        return rowId;
    }

    /**
     * 重发一条消息
     *
     * @return 消息的本地ID，未登录时为-1
     */
    public static long reSendECMessage(ECMessage msg) {
        ECChatManager manager = SDKCoreHelper.getECChatManager();
        // Nothing is stored or sent in this case.
        if (manager == null || msg == null) {
            return -1;
        }
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
        IMessageSqlManager.updateIMessageSendStatus(msg);
        manager.sendMessage(msg, getInstance());
        return msg.getId();
    }

    /**
     * 发送图片消息，并记下图片所属的消息
     *
     * @return 消息的本地ID
     */
    public static long sendImageMessage(ImgInfo imgInfo, ECMessage msg) {
        // The new row ID is written into the image record, linking the image to its message.
        long rowId = sendECMessage(msg);
        if (imgInfo != null) {
            imgInfo.setMsglocalid(rowId);
            ImgInfoSqlManager.getInstance().updateImageInfo(imgInfo);
        }
        return rowId;
    }

    @Override
    public void onSendMessageComplete(ECError error, ECMessage message) {
        if (message == null) {
            return;
        }
        // A null error counts as a failure, and so does any code other than REQUEST_SUCCESS.
        boolean success = error != null && error.errorCode == ECError.REQUEST_SUCCESS;
        message.setMsgStatus(success ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
        IMessageSqlManager.updateIMessageSendStatus(message);
        LogUtil.d(TAG, "send message " + message.getMsgId() + " " + message.getMsgStatus());
        if (mOnMessageReportCallback != null) {
            mOnMessageReportCallback.onMessageReport(message);
        }
    }

    @Override
    public void onReceivedMessage(ECMessage msg) {
        if (msg == null) {
            return;
        }
        // Direction is set before the insert, so the stored row is marked as received.
        msg.setDirection(ECMessage.Direction.RECEIVE);
        // When the insert returns -1 the message stops here, with no callback, notification or
        // broadcast.
        if (IMessageSqlManager.insertIMessage(msg) == -1) {
            return;
        }
        String sessionId = IMessageSqlManager.getSessionId(msg);
        LogUtil.d(TAG, "received message from " + sessionId);
        if (mOnMessageReportCallback != null) {
            List<ECMessage> msgs = new ArrayList<ECMessage>();
            msgs.add(msg);
            mOnMessageReportCallback.onPushMessage(sessionId, msgs);
        }
        KLApplication application = KLApplication.getInstance_2();
        // Without the application instance, neither the notification nor the broadcasts are sent.
        if (application == null) {
            return;
        }
        // 正在和对方聊天时不再提示
        if (!sessionId.equals(SharedPreferencesUtil.getStringValueByKey(SETTING_CHATTING_CONTACTID, ""))) {
            ECNotificationManager.getInstance().showMessageNotification(application, msg);
        }
        // Both broadcasts are sent even when the notification was skipped for the open chat.
        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent(AppMainActivity.ACTION_TIPS_COUNT));
        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent(DynamicFragment.ACTION_REFRESH));
    }
}
