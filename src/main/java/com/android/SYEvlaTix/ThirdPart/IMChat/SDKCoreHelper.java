/*
 * Holds the chat SDK session as static state. init stores the user, marks CONNECTING and
 * initialises the SDK; once that completes, it registers IMChattingHelper for incoming messages
 * and logs in. The callbacks move the status to SUCCESS, or through onConnectError to ERROR with a
 * notice to KLApplication. logout resets the status and user, and the getters expose the stored
 * user and the SDK's chat manager.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;

import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.KLApplication;
import com.speedtong.sdk.ECChatManager;
import com.speedtong.sdk.ECDevice;
import com.speedtong.sdk.ECError;

/**
 * 即时聊天SDK的初始化、登录和登出
 */
public class SDKCoreHelper {

    private static final String TAG = "SDKCoreHelper";

    /**
     * 连接状态
     */
    public enum Connect {
        ERROR, CONNECTING, SUCCESS
    }

    private static ClientUser sClientUser;

    /**
     * Starts at ERROR, so before init and after logout the session reads as not connected; init
     * holds it at CONNECTING until a callback settles it.
     */
    private static Connect sConnect = Connect.ERROR;

    /**
     * 初始化SDK并用该用户登录，收到的消息交给 IMChattingHelper
     *
     * @param context 上下文
     * @param clientUser 登录用户
     */
    public static void init(final Context context, final ClientUser clientUser) {
        sClientUser = clientUser;
        sConnect = Connect.CONNECTING;
        ECDevice.initial(context, new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                ECDevice.setOnChatReceiveListener(IMChattingHelper.getInstance());
                ECDevice.login(clientUser.getUserId(), clientUser.getUserToken(), new ECDevice.OnLoginListener() {
                    @Override
                    public void onLogin(ECError error) {
                        // Login counts as successful only with a non-null error whose code equals
                        // REQUEST_SUCCESS; a null error is handled as a failure.
                        if (error != null && error.errorCode == ECError.REQUEST_SUCCESS) {
                            LogUtil.d(TAG, "login success " + clientUser.getUserId());
                            sConnect = Connect.SUCCESS;
                        } else {
                            LogUtil.d(TAG, "login failed " + (error == null ? "" : error.errorMsg));
                            onConnectError();
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                LogUtil.d(TAG, "init failed " + exception);
                onConnectError();
            }
        });
    }

    /**
     * 连接失败时通知应用，应用会登出后重连
     */
    private static void onConnectError() {
        sConnect = Connect.ERROR;
        KLApplication application = KLApplication.getInstance_2();
        // When no application instance is available, only the status changes.
        if (application != null) {
            application.onNetWorkNotify(Connect.ERROR);
        }
    }

    /**
     * 登出即时聊天
     */
    public static void logout() {
        // The status and user are cleared even when the SDK was never initialised; the logout and
        // unInitial calls are skipped in that case.
        sConnect = Connect.ERROR;
        if (ECDevice.isInitialized()) {
            ECDevice.logout(new ECDevice.OnLogoutListener() {
                @Override
                public void onLogout() {
                    LogUtil.d(TAG, "logout");
                }
            });
            ECDevice.unInitial();
        }
        sClientUser = null;
    }

    /**
     * 当前登录用户，未登录时为 null
     */
    public static ClientUser getClientUser() {
        return sClientUser;
    }

    /**
     * 聊天管理器，未登录时为 null
     */
    public static ECChatManager getECChatManager() {
        return ECDevice.getECChatManager();
    }
}
