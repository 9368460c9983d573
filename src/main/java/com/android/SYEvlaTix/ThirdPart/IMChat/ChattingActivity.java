/*
 * Shows a chat with one contact, whose VoipAccountBean comes in the launching Intent, and sends
 * text, file, image and voice messages through IMChattingHelper and the SDK chat manager. onCreate
 * builds the views, finds or creates the local conversation row, then posts the first 20 stored
 * messages to the list. A HandlerThread created in onCreate runs emoji loading, voice recording
 * requests and the read-state database write away from the UI thread. OnChattingFooterImpl moves a
 * record state from RECORD_IDLE to RECORD_ING and back, then either sends or deletes the .amr
 * file. The panel callbacks start the camera or gallery; the resulting path is kept in mFilePath
 * and sent as an image on the next onResume. Between onResume and onPause the activity receives
 * message reports and pushes, and the current contact id is kept in shared preferences.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.EmoticonUtil;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.FileAccessor;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.MobileUtils;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.ParentIdentityInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.TeacherIdentityInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.ConversationSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.IMessageSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.ImgInfoSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.Utils.ChatUtil;
import com.android.SYEvlaTix.ThirdPart.IMChat.Utils.ImgInfo;
import com.speedtong.sdk.ECChatManager;
import com.speedtong.sdk.ECError;
import com.speedtong.sdk.exception.ECRecordException;
import com.speedtong.sdk.im.ECFileMessageBody;
import com.speedtong.sdk.im.ECMessage;
import com.speedtong.sdk.im.ECTextMessageBody;
import com.speedtong.sdk.im.ECVoiceMessageBody;
import com.speedtong.sdk.platformtools.ECHandlerHelper;
import com.speedtong.sdk.platformtools.VoiceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天页面
 */
public class ChattingActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        IMChattingHelper.OnMessageReportCallback{

    /**
     * 日志
     */
    private static final String TAG = "ECSDK_Demo.ChattingActivity";
    
    /**
     * 获取联系人ID
     */
    public static final String CONTACT_USER = "contact_user";

    /**
     * 会话号
     */
    public static final String RECIPIENTS = "recipients";

    /**
     * 消息线程
     */
    public static final String THREAD_ID = "thread_id";

    /**
     * Contact's head image URL from the VoipAccountBean; written into the conversation record's
     * user data when initActivityState creates a new session.
     */
    private String headImageURL;
    /**
     * 文件路径
     */
    private String mFilePath;

    /**
     * TitleBar
     */
    private TitleBar mTitleBar = null;

    /**
     * 用户名
     */
    private String mUsername;

    /**
     * 消息线程号
     */
    private long mThread = -1;

    /**
     * 聊天对方的号码
     */
    private String mRecipients;

    /**
     * 聊天消息列表
     */
    private ListView mListView;

    /**
     * 下拉刷新容器
     */
    private RefreshableView mPullDownView;

    /**
     * 当前聊天的消息列表的页数
     */
    private long mPageCount;

    /**
     * 启动请求文件对话框的结果码。
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 3;
    /**
     * Gallery pick; onActivityResult resolves the chosen photo into mFilePath, and onResume sends
     * it.
     */
    public static final int REQUEST_CODE_LOAD_IMAGE = 4;
    public static final int REQUEST_CODE_IMAGE_CROP = 5;
    /**
     * An OK result for this code closes the chat in onActivityResult.
     */
    public static final int REQUEST_VIEW_CARD = 6;

    /**
     * ListView 头
     */
    private View mListViewHeadView;

    /**
     * 聊天页面消息列表适配器
     */
    private ChattingListAdapter mChattingAdapter;

    /**
     * 聊天底部Box
     */
    private OldChattingFooter2 mChattingFooter;

    /**
     * Contact read from the Intent extra "VoipAccountBean"; initActivityState dereferences it
     * without a null check, so the extra must be present.
     */
    private VoipAccountBean voipInfo;
    // 录音提示语
    private Toast mRecordTipsToast;
    /**
     * 震动
     */
    private Vibrator mVibrator;
    /**
     * 唯一ID
     */
    private static final int WHAT_ON_COMPUTATION_TIME = 10000;
    /**
     * 是否边录边发（实时语音消息）
     */
    private boolean isRecordAndSend = false;

    private ECHandlerHelper mHandlerHelper = new ECHandlerHelper();

    /**
     * Reset to -1 by readyOperation at the start of each recording.
     */
    private long computationTime = -1;

    /**
     * Fetched once in onCreate; doVoiceRecordAction stops or cancels recordings through it and
     * does nothing while it is null.
     */
    private ECChatManager mChatManager;

    /**
     * Contact's phone number, stored with a newly created conversation record.
     */
    private String mobilePhone;

    /**
     * Kept in a field so both dialog callbacks can dismiss the dialog they belong to.
     */
    private AppBaseDialog redialog;
    private String FUID;

    /**
     * Created lazily by initToneGenerator and released in onDestroy; both playTone and onDestroy
     * touch it only while holding mToneGeneratorLock.
     */
    private ToneGenerator mToneGenerator;

    /**
     * Guards creation, playback start and release of mToneGenerator, which can be reached from
     * more than one call path.
     */
    private Object mToneGeneratorLock = new Object();

    /**
     * 最短录音时长（毫秒）
     */
    private static final int MIX_TIME = 1000;

    /**
     * 录音时长
     */
    private int mVoiceRecodeTime = 0;

    /**
     * Bound to the main looper; OnVoiceRcdStartRequest queues WHAT_ON_COMPUTATION_TIME on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 语音录制HandlerThread 线程
     */
    private Looper mChattingLooper;

    /**
     * 语音录制Handler 发送操作
     */
    private Handler mVoiceHandler;

    /**
     * Footer 实现类
     */
    private OnChattingFooterImpl mChattingFooterImpl = new OnChattingFooterImpl(this);

    /**
     * Panel实现类
     */
    private OnOnChattingPanelImpl mChattingPanelImpl = new OnOnChattingPanelImpl();

    /**
     * 声音相对音量，默认100%相对音量。
     */
    private static final float TONE_RELATIVE_VOLUME = 100.0F;

    /**
     * 播放小动作音持续时间。
     */
    public static final int TONE_LENGTH_MS = 200;

    /**
     * The order of steps matters: initView must create the title bar and adapter before
     * initActivityState sets the title and mThread, and mThread must be known before the first
     * history query.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting_activity);
        initView();
        initActivityState(savedInstanceState);
        // Asks for 20 messages of thread mThread. While the adapter is empty,
        // getMessageAdapterLastMessageTime returns 0, so the time argument is the string "0".
        final ArrayList<ECMessage> list = IMessageSqlManager.queryIMessageList(
                mThread, 20,
                getMessageAdapterLastMessageTime() + "");
        // Filling the adapter is posted to the list's message queue, so it runs after the current
        // layout pass on the UI thread.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mChattingAdapter.setData(list);
                mChattingAdapter.getCount();
                mListView.clearFocus();
                mChattingAdapter.notifyDataSetChanged();
                // Position 0 of the ListView is the header, so getCount of the adapter is the last
                // message; with 20 messages, position 20 is the newest one.
                mListView.setSelection(mChattingAdapter.getCount());
            }
        });
        // Must be set before any voice stop or cancel, because doVoiceRecordAction returns early
        // while it is null.
        mChatManager = SDKCoreHelper.getECChatManager();

        // HandlerThread takes an Android process priority; the urgent audio level keeps this thread
        // ahead of normal work. This thread serves recording and the read-state database update.
        HandlerThread chattingHandlerThread = new HandlerThread("ChattingVoiceRecord", android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        // getLooper blocks until the thread has started its looper, so mVoiceHandler is usable as
        // soon as onCreate returns.
        chattingHandlerThread.start();
        mChattingLooper = chattingHandlerThread.getLooper();
        mVoiceHandler = new Handler(mChattingLooper);
        // Loads the emoji table on the recording thread instead of the UI thread.
        mVoiceHandler.post(new Runnable() {
        	@Override
        	public void run() {
        		doEmojiPanel();
        	}
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops any queued record or read-state work; mVoiceHandler is null
        // afterwards, so nothing may post to it once the activity is destroyed.
        if (mChattingLooper != null) {
            mChattingLooper.quit();
            mChattingLooper = null;
            mVoiceHandler = null;
        }
        mChattingAdapter.onDestory();
        // Released under the same lock playTone uses, so a tone cannot start on a released
        // generator.
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator != null) {
                mToneGenerator.release();
                mToneGenerator = null;
            }
        }
        // 发送广播
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(AppMainActivity.ACTION_TIPS_COUNT));
    }

    /**
     * 初始化View
     */
    private void initView() {
        // titleBar
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        // setTitleBar needs mTitleBar, which is assigned on the line above.
        setTitleBar();

        mPullDownView = (RefreshableView) findViewById(R.id.chatting_pull_down_view);
        // Pull-down loads older history: it takes the time of the first adapter item, or the
        // current time when there is none, queries 20 earlier messages, and applies all view
        // changes through runOnUiThread after a 400 ms pause.
        mPullDownView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                long time = System.currentTimeMillis();
                if (mChattingAdapter != null) {
                    ECMessage iMessage = mChattingAdapter.getItem(0);
                    if (iMessage != null) {
                        time = iMessage.getMsgTime();
                    }
                }
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                final ArrayList<ECMessage> queryIMessageList = IMessageSqlManager.queryIMessageList(mThread, 20,
                        time + "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChattingAdapter.insertDataArrays(queryIMessageList);

                        // With no older messages, mPageCount is set to 0 and pulling is turned
                        // off; onScroll re-enables it on the next scroll, because it enables
                        // pulling whenever mPageCount is not positive.
                        if (queryIMessageList == null || queryIMessageList.size() <= 0) {
                            mListView.setSelectionFromTop(1, mListViewHeadView.getHeight()
                                    + mPullDownView.getTopViewHeight());
                            mPageCount = 0;
                            mPullDownView.setPullEnabled(false);
                        } else {
                            // mPageCount counts down by each loaded batch. For example, two
                            // batches of 20 take it from 0 to -40.
                            mPageCount -= queryIMessageList.size();
                            LogUtil.d(TAG,
                                    "onRefreshing history msg count " + queryIMessageList.size());
                            // Keeps the rows the user was reading in place: after 20 older
                            // messages are inserted at the top, the first previously visible
                            // message is at position 21, which is 20 new rows plus the header. The
                            // offset is the header height plus the refresh view height.
                            mListView.setSelectionFromTop(queryIMessageList.size() + 1, mListViewHeadView.getHeight()
                                    + mPullDownView.getTopViewHeight());
                        }
                        mPullDownView.finishRefreshing();
                    }
                });
            }
        }, 0);

        mListView = (ListView) findViewById(R.id.chatting_history_lv);
        // TRANSCRIPT_MODE_NORMAL only scrolls to new items when the list is already at the bottom.
        // The screen stays on while the list is shown.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mListView.setItemsCanFocus(false);
        mListView.setOnScrollListener(this);
        mListView.setKeepScreenOn(true);
        mListView.setStackFromBottom(false);
        mListView.setFocusable(false);
        mListView.setFocusableInTouchMode(false);

        // The header must be added before setAdapter below; older Android versions throw if
        // addHeaderView follows setAdapter.
        mListViewHeadView = getLayoutInflater().inflate(R.layout.chatting_list_header, null);
        mListView.addHeaderView(mListViewHeadView);

        // Touching the pull area closes both the soft keyboard and the footer's bottom panel.
        mPullDownView.setOnPullDownOnTouchListener(new RefreshableView.OnPullDownOnTouchListener() {
            @Override
            public void OnPullDownOnTouch() {
                hideSoftKeyboard();
                mChattingFooter.hideBottomPanel();
            }
        });
        mChattingFooter = (OldChattingFooter2) findViewById(R.id.nav_footer);
        mChattingFooter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mChattingFooter.setOnChattingFooterLinstener(mChattingFooterImpl);
        mChattingFooter.setOnChattingPanelClickListener(mChattingPanelImpl);
        // The adapter is created last. The refresh listener above reads mChattingAdapter only when
        // it fires, so the later assignment does not affect it.
        mChattingAdapter = new ChattingListAdapter(this);
        mListView.setAdapter(mChattingAdapter);
    }

    // titleBar
    private void setTitleBar() {
        mTitleBar.showBar(true, true, true);
        mTitleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        // Back in the title bar closes the keyboard and panel before finishing.
        mTitleBar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottom();
                finish();
            }
        });
    }

    /**
     * Safe to call before the footer exists; only the keyboard is hidden in that case.
     */
    private void hideBottom() {
        hideSoftKeyboard();
        if (mChattingFooter != null) {
            mChattingFooter.hideBottomPanel();
        }
    }

    /**
     * 初始化信息
     * 
     */
    private void initActivityState(Bundle savedInstanceState) {
        // Display name fallback: VoipUserName, then VoipFName, then the account id mRecipients
        // itself.
        Intent intent = getIntent();
        voipInfo = (VoipAccountBean) intent.getSerializableExtra("VoipAccountBean");
        mRecipients = voipInfo.getVoipAccount();
        // String.replace swaps every "其他" in the name, not only the trailing one; for example
        // "X其他" becomes "X亲属".
        if (voipInfo.getVoipUserName() != null && voipInfo.getVoipUserName().endsWith("其他")) {
            mUsername = voipInfo.getVoipUserName().replace("其他", "亲属");
        } else {
            mUsername = voipInfo.getVoipUserName();
        }
        headImageURL = voipInfo.getHeadImageUrl();
        mobilePhone = voipInfo.getFMobiPhone();

        if (mUsername == null) {
            mUsername = voipInfo.getVoipFName();
            if (mUsername == null) {
                mUsername = mRecipients;
            }
        }
        mTitleBar.getMiddleBtn().setText(mUsername);
        // A result of 0 means no session row exists yet. One is inserted with a JSON user-data
        // map, but mThread itself stays 0 here and is only queried again in onPushMessage.
        mThread = ConversationSqlManager.querySessionIdForBySessionId(mRecipients);
        if (mThread == 0 ) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("DisplayName", mUsername);
            map.put("FUID", UserUtil.getInstance().getFUID()+"");
            map.put("MobilePhone", mobilePhone);
            map.put("UserHeadURL", headImageURL);
            String userData = JsonUtil.toJson(map);
            ConversationSqlManager.insertSeesionRecord(mRecipients, userData);
        }
    }

    /**
     * 会话号是否以g开头
     * 
     * @return 以g开头返回true，否则false
     */
    public boolean isPeerChat() {
        // True exactly when the account id starts with "g"; throws if mRecipients is null.
        return mRecipients.startsWith("g");
    }

    /**
     * 获取当前聊天适配器
     * 
     * @return ChattingListAdapter
     */
    public ChattingListAdapter getChattingAdapter() {
        return mChattingAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press (repeat count 0) while the bottom panel is open only closes the
        // panel; otherwise Back behaves as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!mChattingFooter.isButtomPanelNotVisibility()) {
                hideBottom();
                // return true不接着走原来的退出页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll, so it overrides the setPullEnabled calls in the refresh listener:
        // positive mPageCount disables pulling, zero or negative enables it.
        if (mPullDownView != null) {
            if (mPageCount > 0) {
                mPullDownView.setPullEnabled(false);
            } else {
                mPullDownView.setPullEnabled(true);
            }
            LogUtil.d(TAG, "onScroll pageCount " + mPageCount);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The footer is reset to the default panel on every resume.
        mChattingFooter.switchChattingPanel(SmileyPanel.APP_PANEL_NAME_DEFAULT);
        mChattingFooter.initSmileyPanel();
        // From here until onPause, message reports and pushes for this chat are delivered to this
        // activity.
        IMChattingHelper.setOnMessageReportCallback(this);
        setIMessageNomalThreadRead();
        mChattingAdapter.onResume();
        checkPreviewImage();
        // 设置聊天code
        setChattingContactId(mRecipients);
        // 清除聊天窗口的通知。
        ECNotificationManager.getInstance().forceCancelNotification();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mChattingAdapter.onPause();
        // Unregistering here means pushes that arrive while the screen is hidden do not update
        // this list or mark the thread read.
        IMChattingHelper.setOnMessageReportCallback(null);
        // An empty string marks that no chat screen is open.
        setChattingContactId("");

    }

    /**
     * Shared-preferences key holding the contact id of the chat screen currently in front.
     */
    private static String SETTING_CHATTING_CONTACTID = "SETTING_CHATTING_CONTACTID";

    /**
     * 设置当前聊天页面的联系人ID
     * 
     * @param contactid
     */
    private void setChattingContactId(String contactid) {
        SharedPreferencesUtil.setStringValueByKey(SETTING_CHATTING_CONTACTID, contactid);
    }

    /**
     * mFilePath is set by handleTackPicture before the camera starts, or by the gallery branch of
     * onActivityResult. onActivityResult runs before onResume, so the picked or taken photo is
     * sent here.
     */
    private void checkPreviewImage() {
        if (!TextUtils.isEmpty(mFilePath)) {
            boolean isNeedPreview = true;
            if (isNeedPreview) {
                new ChattingAsyncTask(this).execute(mFilePath);
                // Cleared after starting the task, so the same photo is not sent again on the next
                // resume.
                mFilePath = null;
            }
        }
    }
    
    /**
     * Builds the emoji table only when EmoticonUtil reports a size of 0; later calls do nothing.
     */
    private void doEmojiPanel() {
    	int size = EmoticonUtil.getEmojiSize();
    	if (size == 0 ) {
    		EmoticonUtil.initEmoji();
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        // Request code 42 needs only non-null data, whatever its result code; every other code
        // needs RESULT_OK or the method returns.
        if (requestCode == 42) {
            if (data == null) {
                return;
            }
        } else if (resultCode != RESULT_OK) {
            LogUtil.d("onActivityResult: bail due to resultCode=" + resultCode);
            return;
        }
        if (data != null && 42 == requestCode) {
            String backPathName = data.getStringExtra("choosed_file_path");
            handleAttachUrl(backPathName);
        }
        else if (requestCode == REQUEST_CODE_TAKE_PICTURE || requestCode == REQUEST_CODE_LOAD_IMAGE) {
            // For a gallery pick, the chosen image is resolved into the IMESSAGE_IMAGE location.
            // For the camera, mFilePath already holds the output file, and the send itself happens
            // later in checkPreviewImage.
            if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
                mFilePath = ChatUtil.resolvePhotoFromIntent(this, data, FileAccessor.IMESSAGE_IMAGE);
            }
            File file = new File(mFilePath);
            if (file == null || !file.exists()) {
                return;
            }
        }
        else if (requestCode == REQUEST_VIEW_CARD){
            // Reached only with RESULT_OK, because other result codes return earlier.
            finish();
        }
    }

    /**
     * Only an existing file is sent, with its size taken from File.length.
     */
    private void handleAttachUrl(String backPathName) {
        File file = new File(backPathName);

        if (file.exists()) {
            final long attachSize = file.length();

            handleSendFileAttachMessage(attachSize, backPathName);
        }
    }

    /**
     * 发送文本消息
     * 
     * @param obj CharSequence
     */
    private void handleSendTextMessage(CharSequence obj) {
        // A null text does nothing; without a logged-in client user the method logs and returns
        // without sending.
        if (obj != null) {
            // 创建一条文本消息，内容为输入框中的文本内容
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
            if (SDKCoreHelper.getClientUser() != null) {
                LogUtil.d("ChattingActivity", "getClientUser:" + SDKCoreHelper.getClientUser().getUserId());
            } else {
                LogUtil.d("ChattingActivity", "getClientUser:" + SDKCoreHelper.getClientUser());
                return;
            }
            
            msg.setForm(SDKCoreHelper.getClientUser().getUserId());
            msg.setMsgTime(System.currentTimeMillis());
            // 设置消息接收者
            msg.setTo(mRecipients);
            // 设置会话ID
            msg.setSessionId(mRecipients);
            msg.setDirection(ECMessage.Direction.SEND);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("DisplayName", getfName());
            map.put("FUID", UserUtil.getInstance().getFUID()+"");
            map.put("MobilePhone", UserUtil.getInstance().getUserInfo().getFPhoneNumber());
            map.put("UserHeadURL", UserUtil.getInstance().getUserInfo().getFHeadImg());
            String userData = JsonUtil.toJson(map);
            msg.setUserData(userData);
            // 创建文本消息body并添加至消息对象中
            ECTextMessageBody msgBody = new ECTextMessageBody(obj.toString());
            msg.setBody(msgBody);

            // The row id returned by sendECMessage is stored on the message before it is added to
            // the list; if sending throws, the message is neither given an id nor shown.
            try {
                long rowId = IMChattingHelper.sendECMessage(msg);
                msg.setId(rowId);
                // 刷新列表
                notifyIMessageListView(msg);
            } catch (Exception e) {
                LogUtil.d(TAG, "send text message failed: " + e);
                e.printStackTrace();

            }
        }
    }

    /**
     * 发送文件信息
     * 
     * @param size
     *              文件大小
     * @param pathName
     *              文件路径
     */
    private void handleSendFileAttachMessage(long size, String pathName) {
        if (!TextUtils.isEmpty(pathName) && SDKCoreHelper.getClientUser() != null) {
            // 创建一条文件消息
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.FILE);
            msg.setForm(SDKCoreHelper.getClientUser().getUserId());
            // 设置消息接收者
            msg.setTo(mRecipients);
            // 设置会话ID
            msg.setSessionId(mRecipients);
            msg.setDirection(ECMessage.Direction.SEND);
            msg.setMsgTime(System.currentTimeMillis());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("DisplayName", getfName());
            map.put("FUID", UserUtil.getInstance().getFUID()+"");
            map.put("MobilePhone", UserUtil.getInstance().getUserInfo().getFPhoneNumber());
            map.put("UserHeadURL", UserUtil.getInstance().getUserInfo().getFHeadImg());
            String userData = JsonUtil.toJson(map);
            msg.setUserData(userData);
            // 创建文件消息body并添加至消息对象中
            ECFileMessageBody msgBody = new ECFileMessageBody();
            msgBody.setFileName(ChatUtil.getFilename(pathName));
            msgBody.setFileExt(ChatUtil.getExtensionName(pathName));
            msgBody.setLocalUrl(pathName);
            msgBody.setLength(size);
            // This second setUserData replaces the JSON map set above, so a file message carries
            // only the text fileName= followed by the file name.
            msg.setUserData("fileName=" + msgBody.getFileName());

            msg.setBody(msgBody);
            try {
                long rowId = IMChattingHelper.sendECMessage(msg);
                msg.setId(rowId);
                // 刷新列表
                notifyIMessageListView(msg);
            } catch (Exception e) {
                LogUtil.d(TAG, "send file message failed: " + e);
                e.printStackTrace();

            }
        }

    }

    /**
     * 发送图片消息
     * 
     * @param imgInfo
     *              图片信息
     */
    public void handleSendImageMessage(ImgInfo imgInfo) {
        String path = imgInfo.getBigImgPath();
        // getBigImgPath is treated as a name relative to FileAccessor.getImagePathName(); the
        // message is built only when that file exists and a client user is logged in.
        String pathName = FileAccessor.getImagePathName() + "/" + path;
        File imageFile = new File(pathName);
        if (!imageFile.exists() || SDKCoreHelper.getClientUser() == null) {
            return;
        }

        // 创建一条图片消息
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        msg.setForm(SDKCoreHelper.getClientUser().getUserId());
        // 设置消息接收者
        msg.setTo(mRecipients);
        // 设置会话ID
        msg.setSessionId(mRecipients);
        msg.setDirection(ECMessage.Direction.SEND);
        msg.setMsgTime(System.currentTimeMillis());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("DisplayName", getfName());
        map.put("FUID", UserUtil.getInstance().getFUID()+"");
        map.put("MobilePhone", UserUtil.getInstance().getUserInfo().getFPhoneNumber());
        map.put("UserHeadURL", UserUtil.getInstance().getUserInfo().getFHeadImg());
        String userData = JsonUtil.toJson(map);
        msg.setUserData(userData);
        // 创建图片消息body并添加至消息对象中
        ECFileMessageBody msgBody = new ECFileMessageBody();
        msgBody.setFileName(path);
        msgBody.setFileExt(ChatUtil.getExtensionName(path));
        msgBody.setLocalUrl(pathName);
        msg.setBody(msgBody);
        try {
            // Images go through sendImageMessage, which also receives the ImgInfo, rather than
            // sendECMessage.
            long rowId = IMChattingHelper.sendImageMessage(imgInfo, msg);
            msg.setId(rowId);
            // 刷新列表
            notifyIMessageListView(msg);
        } catch (Exception e) {
            LogUtil.d(TAG, "send image message failed: " + e);
            e.printStackTrace();

        }
    }

    /**
     * 插入消息
     * 
     * @param msg
     *              插入消息对象
     */
    public void notifyIMessageListView(ECMessage msg) {
        // Appends the message to the adapter and scrolls. getCount of the ListView includes the
        // header, so getCount minus 1 is the new last row.
        mChattingAdapter.insertData(msg);
        // 刷列表 滚动到最后
        mListView.setSelection(mListView.getCount() - 1);
    }

    /**
     * 获取消息时间
     * 
     * @return long
     */
    private long getMessageAdapterLastMessageTime() {
        // Returns the send time of the newest message in the adapter, or 0 when the adapter is
        // null or empty.
        long lastTime = 0;
        if (mChattingAdapter != null) {
            if (mChattingAdapter.getCount() > 0) {
                ECMessage iMessage = mChattingAdapter.getItem(mChattingAdapter.getCount() - 1);
                if (iMessage != null) {
                    lastTime = iMessage.getMsgTime();
                }
            }
        }
        return lastTime;
    }

    /**
     * Chatting Statu Listener
     */
    @Override
    public void onMessageReport(ECMessage msg) {
        // Only redraws the rows, so each row shows whatever state its message object now holds.
        if (mChattingAdapter != null) {
            mChattingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * push Message
     */
    @Override
    public void onPushMessage(String msgId, List<ECMessage> msgs) {
        // msgId is compared with the session id; pushes for other conversations are ignored here.
        if (mRecipients.equals(msgId)) {
            // Queried again because initActivityState does not update mThread after creating a new
            // session row.
            mThread = ConversationSqlManager.querySessionIdForBySessionId(mRecipients);
            mChattingAdapter.insertDataArraysAfter(msgs);
            mListView.setSelection(mListView.getCount() - 1);
            setIMessageNomalThreadRead();
        }
    }

    /**
     * 设置消息逻辑已读
     */
    private void setIMessageNomalThreadRead() {
        // Runs the database write on the recording thread. mThread is read when the Runnable runs,
        // not when it is posted.
        mVoiceHandler.post(new Runnable() {
            @Override
            public void run() {
                IMessageSqlManager.setIMessageNomalThreadRead(mThread);
            }
        });
    }

    /**
     * 准备消息发送
     */
    protected void readyOperation() {
        computationTime = -1;
        mRecordTipsToast = null;
        // Starts a TONE_PROP_BEEP lasting TONE_LENGTH_MS (200 ms) on the lazily created generator.
        playTone(ToneGenerator.TONE_PROP_BEEP, TONE_LENGTH_MS);
        // new Handler() binds to the calling thread's looper, so this method must be called from a
        // thread that has one. stopTone then runs 200 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopTone();
            }
        }, TONE_LENGTH_MS);

        // Short 50 ms vibration alongside the beep.
        vibrate(50);
    }

    /**
     * 初始化播放器
     */
    private void initToneGenerator() {
        // Does nothing if a generator already exists; callers hold mToneGeneratorLock.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (mToneGenerator == null) {
            try {
                int stream;
                stream = AudioManager.STREAM_MUSIC;
                final int maxValue = am.getStreamMaxVolume(stream);
				final int curValue = am.getStreamVolume(stream);
				// Scales the tone to the current music volume on a 0–100 range. For example,
				// current 7 of max 15 gives 100 × 0.4667 = 46.67, truncated to 46.
				final int volume = (int) (TONE_RELATIVE_VOLUME * ((float) curValue / (float) maxValue));
                mToneGenerator = new ToneGenerator(stream, volume);
            } catch (RuntimeException e) {
                LogUtil.d("Exception caught while creating local tone generator: " + e);
                mToneGenerator = null;
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopTone() {
        // Not under mToneGeneratorLock; it only stops a tone that is still playing.
        if (mToneGenerator != null) {
            mToneGenerator.stopTone();
        }
    }

    /**
     * 播放提示音
     * 
     * @param tone
     *              音调类型
     * @param durationMs
     *              持续时间（毫秒）
     */
    public void playTone(int tone, int durationMs) {
        // Creation and start share the lock with release in onDestroy.
        synchronized (mToneGeneratorLock) {
            initToneGenerator();
            if (mToneGenerator == null) {
                LogUtil.d("playTone: mToneGenerator == null, tone: " + tone);
                return;
            }
            mToneGenerator.startTone(tone, durationMs);
        }
    }

    /**
     * 震动
     * 
     * @param milliseconds
     *              震动时长（毫秒）
     */
    public synchronized void vibrate(long milliseconds) {
        // Synchronized on the activity; does nothing if the vibrator service is unavailable.
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(milliseconds);
        }
    }

    /**
     * 聊天底部输入框回调实现
     * 
     */
    private class OnChattingFooterImpl implements OldChattingFooter2.OnChattingFooterLinstener {
        /**
         * 录音状态:空闲状态
         */
        public static final int RECORD_IDLE = 0x0;
        /**
         * 录音状态:录音中
         */
        public static final int RECORD_ING = 0x1;
        /**
         * 录音状态:录音结束
         */
        public static final int RECORD_DONE = 0x2;
        /**
         * 录音文件路径
         */
        protected String mAmrPathName;

        /**
         * 录音状态
         */
        public int mRecordState = RECORD_IDLE;

        /**
         * Guards mRecordState. Recording callbacks and the UI thread both read the state, and the
         * lock makes each write visible to the other thread.
         */
        Object mLock = new Object();

        /**
         * Outer activity, passed in at field initialisation in ChattingActivity.
         */
        final ChattingActivity mActivity;

        /**
         * 当前准备发送的Message
         */
        private ECMessage mPreMessage;

        public OnChattingFooterImpl(ChattingActivity ctx) {
            mActivity = ctx;
        }

        /**
         * Starts a recording: it picks a new .amr file name, checks the voice directory, refuses a
         * second start while RECORD_ING, sets RECORD_ING, gives tone and vibration feedback, shows
         * the record window, then builds the voice message and starts the SDK recording on the
         * recording thread.
         */
        @Override
        public void OnVoiceRcdInitReuqest() {
            // The file name is the md5 of the current time in milliseconds plus ".amr"; it is only
            // a name, and the directory comes from FileAccessor.getVoicePathName().
            mAmrPathName = VoiceUtil.md5(String.valueOf(System.currentTimeMillis())) + ".amr";
            
            // Without a voice directory the name is cleared and no recording starts.
            if (FileAccessor.getVoicePathName() == null) {
                ToastUtils.showMessage("Path to file could not be created");
                mAmrPathName = null;
                return;
            }
            
            // A start request during a recording is ignored, so the running recording keeps its
            // state.
            if (getRecordState() == RECORD_ING) {
                return;
            }

            // The state is set before the work is posted, so a stop or cancel that arrives early
            // still reaches doProcesOperationRecordOver.
            setRecordState(RECORD_ING);
            // Feedback comes first; the record window that follows is sized to chatting_bg_ll's
            // height minus the footer's height.
            readyOperation();
            // 展示录制时的界面
            mChattingFooter.showVoiceRecordWindow(findViewById(R.id.chatting_bg_ll).getHeight()
                    - mChattingFooter.getHeight());
            final ECChatManager chatManager = SDKCoreHelper.getECChatManager();
            // The message is built on the recording thread, and mPreMessage holds it until
            // doProcesOperationRecordOver sends it.
            mVoiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    ECMessage iMessage = null;
                    try {
                        iMessage = ECMessage.createECMessage(ECMessage.Type.VOICE);
                        iMessage.setMsgTime(System.currentTimeMillis());

                        iMessage.setForm(SDKCoreHelper.getClientUser().getUserId());
                        iMessage.setTo(mRecipients);
                        // 设置会话ID
                        iMessage.setSessionId(mRecipients);
                        iMessage.setDirection(ECMessage.Direction.SEND);
                        HashMap<String, String> map = new HashMap<String, String>();
                        String name = "";
                        // Same display-name rules as getfName for parents, but a teacher's name
                        // gets no suffix here. A parent relation code outside 0–4 leaves the name
                        // as "".
                        if (UserUtil.getInstance().getFType() == 1) {
                            ParentIdentityInfo parentIdentityInfo = UserUtil.getInstance().getParentIdentityInfo();
                            if (parentIdentityInfo != null) {
                                switch (parentIdentityInfo.getFRelation()) {
                                case 0:
                                    name = parentIdentityInfo.getFName() + "亲属";
                                    break;
                                case 1:
                                    name = parentIdentityInfo.getFName() + "爸爸";
                                    break;
                                case 2:
                                    name = parentIdentityInfo.getFName() + "妈妈";
                                    break;
                                case 3:
                                    name = parentIdentityInfo.getFName() + "爷爷";
                                    break;
                                case 4:
                                    name = parentIdentityInfo.getFName() + "奶奶";
                                    break;

                                default:
                                    break;
                                }
                            } else {
                                name = UserUtil.getInstance().getUserInfo().getFUserName() + "";
                            }
                        } else {
                            TeacherIdentityInfo teacherIdentityInfo = UserUtil.getInstance().getTeacherIdentityInfo();
                            if (teacherIdentityInfo != null) {
                                name = teacherIdentityInfo.getFName();
                            } else {
                                name = UserUtil.getInstance().getUserInfo().getFUserName() + "";
                            }

                        }
                        map.put("DisplayName", name);
                        map.put("FUID", UserUtil.getInstance().getFUID()+"");
                        map.put("MobilePhone", UserUtil.getInstance().getUserInfo().getFPhoneNumber());
                        map.put("UserHeadURL", UserUtil.getInstance().getUserInfo().getFHeadImg());
                        String userData = JsonUtil.toJson(map);
                        iMessage.setUserData(userData);
                        // The body points at the file being recorded, with duration 0; the real
                        // duration is set when the recording ends.
                        ECVoiceMessageBody msgBody = new ECVoiceMessageBody(new File(FileAccessor.getVoicePathName(),
                                mAmrPathName), 0);
                        iMessage.setBody(msgBody);
                        mPreMessage = iMessage;
                        // isRecordAndSend selects between streaming the message while recording
                        // and recording first, then sending in doProcesOperationRecordOver.
                        if (isRecordAndSend) {
                            chatManager.sendRealTimeMessage(iMessage, new ECChatManager.OnRealTimeMessageListener() {
                                @Override
                                public void onSendRealTimeMessageComplete(ECError error, ECMessage message) {
                                }

                                @Override
                                public void onRecordingTimeOut(long duration) {
                                    // A timeout ends the recording as a stop, not a cancel, so a
                                    // long enough recording is kept.
                                    doProcesOperationRecordOver(false);
                                }

                                @Override
                                public void onRecordingAmplitude(double amplitude) {
                                    // Amplitude updates reach the footer only while RECORD_ING, so
                                    // late callbacks after a stop do not redraw the record window.
                                    if (mChattingFooter != null && getRecordState() == RECORD_ING) {
                                        mChattingFooter.showVoiceRecording();
                                        mChattingFooter.displayAmplitude(amplitude);
                                    }
                                }

                                @Override
                                public void onComplete(ECError error) {
                                }
                            });
                        } else {
                            // Normal mode: the SDK records into the body's file, and sending waits
                            // for doProcesOperationRecordOver.
                            chatManager.startVoiceRecording(iMessage, new ECChatManager.OnRecordTimeoutListener() {
                                @Override
                                public void onRecordingTimeOut(long duration) {
                                    doProcesOperationRecordOver(false);
                                }

                                @Override
                                public void onRecordingAmplitude(double amplitude) {
                                    if (mChattingFooter != null && getRecordState() == RECORD_ING) {
                                        mChattingFooter.showVoiceRecording();
                                        mChattingFooter.displayAmplitude(amplitude);
                                    }
                                }

                                @Override
                                public void onComplete(ECError error) {
                                }
                            });
                        }
                    } catch (ECRecordException e) {
                        // If recording fails to start, the state stays RECORD_ING, so the
                        // following stop or cancel still runs the cleanup in
                        // doProcesOperationRecordOver.
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void OnVoiceRcdStartRequest() {
            // Removing first keeps at most one WHAT_ON_COMPUTATION_TIME pending; each start
            // schedules it 200 ms ahead.
            mHandler.removeMessages(WHAT_ON_COMPUTATION_TIME);
            mHandler.sendEmptyMessageDelayed(WHAT_ON_COMPUTATION_TIME, 200);
        }

        @Override
        public void OnVoiceRcdCancelRequest() {
            handleMotionEventActionUp(true);
        }

        @Override
        public void OnVoiceRcdStopRequest() {
            handleMotionEventActionUp(false);
        }

        @Override
        public void OnSendTextMessageRequest(CharSequence text) {
            handleSendTextMessage(text);
        }

        @Override
        public void OnUpdateTextOutBoxRequest(CharSequence text) {

        }

        @Override
        public void OnSendCustomEmojiRequest(int emojiId, String emojiName) {

        }

        @Override
        public void OnEmojiDelRequest() {

        }

        @Override
        public void OnInEditMode() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void release() {

        }

        private void handleMotionEventActionUp(boolean doCancle) {
            // Does nothing unless a recording is in progress. The SDK stop or cancel is posted to
            // the recording thread, and the file check and send then run right away on the calling
            // thread.
            if (getRecordState() == RECORD_ING) {
                doVoiceRecordAction(doCancle);
                doProcesOperationRecordOver(doCancle);
            }
        }

        private void doVoiceRecordAction(final boolean doCancle) {
            // Without a chat manager from onCreate, the SDK recording is neither stopped nor
            // cancelled here.
            if (mChatManager == null) {
                return;
            }

            // Posted to the same looper as the start Runnable, so the stop or cancel runs after
            // the recording was started.
            mVoiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isRecordAndSend) {
                        if (doCancle) {
                            LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "handleMotionEventActionUp cancle Real-Time record");
                            mChatManager.cancelRealTimeMessage();
                        } else {
                            LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "handleMotionEventActionUp stop Real-Time record");
                            mChatManager.stopRealTimeMessage(null);
                        }
                    } else {
                        if (doCancle) {
                            LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "handleMotionEventActionUp cancle normal record");
                            mChatManager.cancelVoiceRecording();
                        } else {
                            LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "handleMotionEventActionUp stop normal record");
                            mChatManager.stopVoiceRecording();
                        }
                    }
                }
            });
        }

        protected void doProcesOperationRecordOver(boolean doCancle) {
            // Only a call made while RECORD_ING does the work, and it sets RECORD_IDLE before
            // sending, so a timeout and a button release do not both finish the recording.
            if (getRecordState() == RECORD_ING) {
                boolean detectTouchRecordTooShort = false;
                // The same directory and mAmrPathName used when recording started.
                File voiceFile = new File(FileAccessor.getVoicePathName(), mAmrPathName);
                if (voiceFile.exists()) {
                    mVoiceRecodeTime = ChatUtil.calculateVoiceTime(voiceFile.getAbsolutePath());
                    // calculateVoiceTime is compared after multiplying by 1000, so it is in
                    // seconds. For example, 0 gives 0 < 1000 and counts as too short, while 1
                    // gives 1000 and passes. Real-time recordings skip this check.
                    if (!isRecordAndSend && mVoiceRecodeTime * 1000 < MIX_TIME) {
                        detectTouchRecordTooShort = true;
                    }
                } else {
                    // No file at all is treated like a too-short recording.
                    detectTouchRecordTooShort = true;
                }
                // Set before any early return below, so every path leaves the state idle.
                setRecordState(RECORD_IDLE);

                if (mChattingFooter != null) {
                    // When a record is too short and not cancelled, only the short-record popup is
                    // shown. The file is deleted and nothing is sent.
                    if (detectTouchRecordTooShort && !doCancle) {
                        mChattingFooter.tooShortPopuWindow();
                        voiceFile.delete();
                        return;
                    }
                    mChattingFooter.dismissPopuWindow();
                }

                if (doCancle || mPreMessage == null) {
                    // A cancelled or unsent recording is deleted now. The duration is reset so the
                    // next record starts from 0.
                    voiceFile.delete();
                    mVoiceRecodeTime = 0;
                    return;
                }

                // Real-time recordings are not sent again from here; they end through
                // stopRealTimeMessage in doVoiceRecordAction.
                if (isRecordAndSend) {
                    return;
                }

                // Sets the measured duration in seconds on the pending body, sends it, stores the
                // row id and appends it to the list. On an exception the file stays and nothing is
                // shown.
                try {
                    ECVoiceMessageBody msgBody = (ECVoiceMessageBody) mPreMessage.getBody();
                    msgBody.setDuration(mVoiceRecodeTime);
                    long rowId = IMChattingHelper.sendECMessage(mPreMessage);
                    mPreMessage.setId(rowId);
                    notifyIMessageListView(mPreMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 获取录音状态（保证原子性）
         * 
         * @return 状态码
         */
        public int getRecordState() {
            // Returns the last state written by any thread.
            synchronized (mLock) {
                return mRecordState;
            }
        }

        /**
         * 设置录音状态（保证原子性）
         * 
         * @param state
         *              状态码
         */
        public void setRecordState(int state) {
            synchronized (mLock) {
                mRecordState = state;
            }
        }
    }

    /**
     * 聊天面板点击回调实现
     * 
     */
    private class OnOnChattingPanelImpl implements OldChattingFooter2.OnChattingPanelClickListener {
        @Override
        public void OnTakingPictureRequest() {
            // Each panel action starts its activity and then closes the bottom panel.
            handleTackPicture();
            hideBottomPanel();
        }

        @Override
        public void OnSelectImageReuqest() {
            handleSelectImageIntent();
            hideBottomPanel();
        }

        @Override
        public void OnSelectFileRequest() {
        }

        private void hideBottomPanel() {
            mChattingFooter.hideBottomPanel();
        }
    }

    /**
     * 拍照
     */
    private void handleTackPicture() {
        // Without external storage the camera is not started.
        if (!FileAccessor.isExistExternalStore()) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定存储路径，这样就可以保存原图了
        File file = FileAccessor.getTackPicFilePath();
        // EXTRA_OUTPUT makes the camera write the full-size image to this file. Its path is kept
        // in mFilePath for checkPreviewImage.
        if (file != null) {
            Uri imageUri = Uri.fromFile(file);
            if (imageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            mFilePath = file.getAbsolutePath();
        }
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * 图库
     * 
     */
    private void handleSelectImageIntent() {
        // Picks from the external MediaStore images; onActivityResult turns the returned data into
        // a file path.
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_CODE_LOAD_IMAGE);
    }

    /**
     * 重发提示
     * 
     * @param msg
     *              发送的原消息对象
     * @param position
     *              当前对象的位置
     */
    public void doResendMsgRetryTips(final ECMessage msg, final int position) {
        // Confirm resends only when a network is available, otherwise it shows a toast. Either way
        // the dialog closes, but only Cancel also clears the field.
        redialog = new AppBaseDialog(mContext, "提示", R.style.MyDialog, "确定重发该消息", "确定", "取消",
                new AppBaseDialog.DialogListener() {
                    @Override
                    public void onPositive() {
                        // The network check happens when the user confirms, not when the dialog
                        // opens.
                        if(MobileUtils.isNetworkAvailable(mContext)){
                            resendMsg(msg, position);
                        } else {
                            ToastUtils.showMessage("网络连接错误，请重试");
                        }
                        
                        redialog.dismiss();
                    }

                    @Override
                    public void onNegative() {
                        redialog.dismiss();
                        redialog = null;
                    }
                });
        redialog.setTitle("重发");
        redialog.show();
    }

    /**
     * 重发消息
     * 
     * @param msg
     *              消息对象
     * @param position
     *              消息位置
     */
    protected void resendMsg(ECMessage msg, int position) {
        // Ignores a null message, a negative position or an empty adapter slot.
        if (msg == null || position < 0 || mChattingAdapter.getItem(position) == null) {
            LogUtil.d(TAG, "ignore resend msg , msg " + msg + " , position " + position);
            return;
        }
        // The adapter's item at position is resent, not the msg argument; msg is only checked for
        // null.
        ECMessage iMsg = mChattingAdapter.getItem(position);
        iMsg.setTo(mRecipients);
        // Only a result other than -1 redraws the list.
        if (IMChattingHelper.reSendECMessage(iMsg) != -1) {
            mChattingAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 隐藏输入法键盘
     */
    public void hideSoftKeyboard() {
        // Hides the keyboard only when a focused view with a window token exists.
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            View localView = getCurrentFocus();
            if (localView != null && localView.getWindowToken() != null) {
                IBinder windowToken = localView.getWindowToken();
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    @Override
    public void onSuccess(String mTag, MciResult result) {

    }

    @Override
    public void onFailed(String mTag, String errorMsg) {

    }

    @Override
    public void onLeftClick() {
        // Title-bar left action: finishes without first hiding the keyboard or bottom panel.
        finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }

    /**
     * Builds the sender display name placed in text, file and image user data; voice messages
     * build theirs separately.
     */
    private String getfName() {
        String name = "";
        // FType 1 is handled as a parent account; any other value as a teacher.
        if (UserUtil.getInstance().getFType() == 1) {
            ParentIdentityInfo parentIdentityInfo = UserUtil.getInstance().getParentIdentityInfo();
            if (parentIdentityInfo != null) {
                // Relation codes 0–4 add a relation word after the name. For example, code 2 gives
                // the name followed by "妈妈".
                switch (parentIdentityInfo.getFRelation()) {
                case 0:
                    name = parentIdentityInfo.getFName() + "亲属";
                    break;
                case 1:
                    name = parentIdentityInfo.getFName() + "爸爸";
                    break;
                case 2:
                    name = parentIdentityInfo.getFName() + "妈妈";
                    break;
                case 3:
                    name = parentIdentityInfo.getFName() + "爷爷";
                    break;
                case 4:
                    name = parentIdentityInfo.getFName() + "奶奶";
                    break;

                // Any other relation code returns "".
                default:
                    break;
                }
            } else {
                // Appending "" turns a null user name into the text "null".
                name = UserUtil.getInstance().getUserInfo().getFUserName() + "";
            }
        } else {
            // A teacher's name gets "老师" appended; without teacher info, the account user name is
            // used.
            TeacherIdentityInfo teacherIdentityInfo = UserUtil.getInstance().getTeacherIdentityInfo();
            if (teacherIdentityInfo != null) {
                name = teacherIdentityInfo.getFName() + "老师";
            } else {
                name = UserUtil.getInstance().getUserInfo().getFUserName() + "";
            }
        }
        return name;
    }

    /**
     * 图片异步加载
     * 
     */
    public class ChattingAsyncTask extends ECAsyncTask {

        public ChattingAsyncTask(Context context) {
            super(context);
        }

        /**
         * params[0] is the image path from checkPreviewImage; an ImgInfo record is created for it.
         */
        @Override
        protected Object doInBackground(Object... params) {
            return ImgInfoSqlManager.getInstance().createImgInfo((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Only an ImgInfo result is sent; any other result, including null, is dropped.
            if (result instanceof ImgInfo) {
                ImgInfo imgInfo = (ImgInfo) result;
                handleSendImageMessage(imgInfo);
            }
        }

    }
}
