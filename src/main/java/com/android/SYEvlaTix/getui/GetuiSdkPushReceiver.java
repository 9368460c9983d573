/*
 * Handles push broadcasts by their integer "action" extra. Action 10001 carries a JSON payload.
 * For that action the receiver sends a local "action_refresh_net" broadcast and posts a
 * notification that opens AppMainActivity with the message id and type. Action 10002 carries a
 * client id. The receiver keeps it in the cid field and registers it with the server through
 * KLApplication.doRequest. The success callback reads the same field and saves it to shared
 * preferences.
 */
package com.android.SYEvlaTix.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 接收个推消息的广播接收者
 * 
 */
public class GetuiSdkPushReceiver extends BroadcastReceiver
{
    /**
     * 调用的方法名
     */
    public static final String METHOD_POST_SYS_PUSH_USER_REG = "System/UpdatePushUser";
    
    /**
     * Parameter names are paired by position with the values array built in getDataFromService, so
     * both must keep the same order and length.
     */
    public static String[] paraPostSysPushUserReg = {"FUID", "FSerialNo", "FDeviceType","FClientId"};
    
    public static final String GE_TUI_ID = "getuiID";
    
    private String cid;
    
    private static final String TAG = "GetuiSdkPushReceiver";
    
    @Override
    public void onReceive(Context arg0, Intent arg1)
    {
        Bundle bundle = arg1.getExtras();
        switch (bundle.getInt("action"))
        {
            case 10001: // 获取到推送消息
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null)
                {
                    String data = new String(payload);
                    try
                    {
                        // The payload needs "id" as a string, "type" as an int and "title" as a
                        // string. A missing or mistyped key throws JSONException, so no refresh
                        // broadcast or notification is sent.
                        JSONObject obj = new JSONObject(data);
                        String id = obj.getString("id");
                        int type = obj.getInt("type");
                        String content = obj.getString("title");
                        LocalBroadcastManager.getInstance(arg0)
                                .sendBroadcast(new Intent("action_refresh_net"));
                        Intent intent = new Intent();
                        intent.putExtra("getuiid", id);
                        intent.putExtra("type", type);
                        intent.setClass(arg0, AppMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Math.random()*8999 lies in [0, 8999), so after rounding r falls between
                        // 1000 and 9999.
                        int r = (int) Math.round(1000 + Math.random() * 8999);
                        // The long sum is cast to int, which keeps only its low 32 bits, so the
                        // result may be negative. The same value serves as the PendingIntent
                        // request code and the notification id. Differing values keep earlier
                        // notifications and their extras from being replaced under
                        // FLAG_UPDATE_CURRENT.
                        int requestCode = (int) (System.currentTimeMillis() + r);
                        PendingIntent contentIntent = PendingIntent.getActivity(arg0,
                                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        showNotify(arg0, requestCode, getTitle(type), content, contentIntent);
                    }
                    catch (JSONException e)
                    {
                        LogUtil.e("推送消息格式不正确。");
                        e.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        LogUtil.e("推送消息格式不正确。");
                    }
                }
                break;
            
            case 10002: // 获取到clientid
                // Stored in a field because the asynchronous success callback in
                // getDataFromService reads it later.
                cid = bundle.getString("clientid");
                LogUtil.e("GetuiSdkPushReceiver", "clientid:" + cid);
                if (cid != null)
                {
                    getDataFromService(arg0);
                }
                break;
            
            default:
                break;
        }
    }
    
    //根据服务端的消息类型获取title
    private String getTitle(int type){
        // Types 0 through 5 each have their own title. Any other value gets the default title
        // returned below.
        switch (type)
        {
        case 0:
            return "校园资讯";
        case 1:
            return "作业点评";
        case 2:
            return "系统消息";
        case 3:
            return "班级信息";
        case 4:
            return "考勤信息";
        case 5:
            return "通知消息";
        }
        return "晨星学苑";
    }
    
    private void showNotify(Context context,int requestCode , String contentTitle,String ContentText,PendingIntent contentIntent)
    {
        Notification notice = new Notification();
        notice.icon = R.drawable.logo_yb;
        notice.tickerText = "您有一条来自晨星学苑的消息";
        notice.defaults = Notification.DEFAULT_SOUND;
        notice.when = System.currentTimeMillis();
        notice.ledARGB = Color.BLUE;
        notice.ledOffMS = 100;
        notice.ledOnMS = 100;
        // The vibrate pattern starts at once and then alternates 100 ms on and 100 ms off. The LED
        // likewise blinks blue at 100 ms on and 100 ms off.
        notice.vibrate = new long[]{0,100,100,100,100,100,100,100};
        // Auto-cancel removes the notification when it is tapped.
        notice.flags |= Notification.FLAG_AUTO_CANCEL;
        notice.flags |= Notification.FLAG_SHOW_LIGHTS;
        notice.setLatestEventInfo(context, contentTitle, ContentText, contentIntent);
        NotificationManager m = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        m.notify(requestCode, notice);
    }
    
    private void getDataFromService(final Context con)
    {
        // Values follow the order of paraPostSysPushUserReg: user id, device serial number, device
        // type 1, and the client id.
        Object[] host = {UserUtil.getInstance().getFUID(),
                KLApplication.getInstance_2().getMobileParamInstence().getFSerialNo(),
                1, cid};
        
        KLApplication.getInstance_2().doRequest(con, METHOD_POST_SYS_PUSH_USER_REG,
                paraPostSysPushUserReg,
                host,
                new Response.Listener<MciResult>()
                {
                    @Override
                    public void onResponse(Object mTag, MciResult result)
                    {
                        // FUID is read again when the response arrives, not when the request was
                        // made. For FUID "42" the key becomes "getuiID42".
                        String key = GE_TUI_ID + UserUtil.getInstance().getFUID();
                        SharedPreferencesUtil.setStringValueByKey(key, cid);
                        LogUtil.e(TAG, "getui register success.");
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(Object tag, VolleyError error)
                    {
                        // On failure nothing is saved, so no stored client id is written for this
                        // user.
                        LogUtil.e(TAG, "getui register error.");
                    }
                });
    }
}
