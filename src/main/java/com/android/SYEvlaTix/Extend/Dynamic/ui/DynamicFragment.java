/*
 * Shows one of two lists, chosen by the fragmentTag argument. With 0 it syncs notices from the
 * server and lists them from the local notice table; with 1 it lists chat conversations from the
 * local conversation store. Loading is lazy: it starts once findViews has run and the fragment is
 * visible, and only the first such call builds the adapter. Database reads run on fresh threads
 * and network replies arrive in onSuccess or onFailed. All of them report back through mHandler on
 * the main looper, which toggles the progress bar, the empty-state image and isLoading, while
 * broadcasts and pull-down gestures re-enter these load paths.
 */
package com.android.SYEvlaTix.Extend.Dynamic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.Mode;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseFragment;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.Dynamic.Adapter.DynamicNoticeAdapter;
import com.android.SYEvlaTix.Extend.Dynamic.DataBase.NoticeSQLManager;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.DynamicWebInterface;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.DynamicWebParam;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNotice;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNoticeItem;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.ConversationSqlManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 动态列表fragment
 */
public class DynamicFragment extends BaseFragment implements OnRefreshListener2<ListView> {

    private PullToRefreshListView pullToRefreshListView;
    private DynamicNoticeAdapter adapter;
    private ProgressBar mPorgressBar;
    private ImageView mTipsImageView;

    //刷新数据更新
    public static final String ACTION_REFRESH = "action_refresh";
    public static final String ACTION_REFRESH_NET = "action_refresh_net";
    public static final String ACTION_CHILD_REFRESH_NET = "refreshUserInfoForCenter";

    private int fragmentTag;                  //tag标签：0代表第一个fragment，1代表第二个fragment
    /**
     * Makes initData build the adapter and start the first load just once, even though lazyLoad
     * can pass its guard again.
     */
    private boolean isFirst = true;
    /**
     * Set only in findViews, so lazyLoad does nothing before the views exist.
     */
    private boolean isPrepared;
    /**
     * Blocks a second pull-down while a load runs; it is cleared only by the handler, on
     * SYNC_LOAD_END or on HTTP_LOAD_END without LOAD_DATA.
     */
    private boolean isLoading = false;

    //刷新动作
    private static final int LOAD_DATA = 2;
    /**
     * LOAD_NODATA and HTTP_LOAD_END share the value 1, but one is only used as arg1 and the other
     * as what, so they never collide; the arg1 of 0 from onFailed takes the same path as
     * LOAD_NODATA.
     */
    private static final int LOAD_NODATA = 1;
    private static final int SYNC_LOAD_END = 5;
    private static final int HTTP_LOAD_END = 1;
    private static final int HTTP_LOAD_START = 6;
    private static final int CHAT_LOAD_END = 17;
    
    /**
     * Bound to the main looper so worker threads and network callbacks hand their results over
     * here, and every view change runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SYNC_LOAD_END:
                    // Both runnables send SYNC_LOAD_END, so obj is either the grouped notice list
                    // or the conversation entries, whichever this fragment's tag loads.
                    ArrayList<MciDynamicNoticeItem> mList = (ArrayList<MciDynamicNoticeItem>) msg.obj;
                    isLoading = false;
                    pullToRefreshListView.onRefreshComplete();
                    mPorgressBar.setVisibility(View.GONE);

                    // Null and empty both show the tips image; for example a query returning 3
                    // rows hides it, one returning 0 rows shows it.
                    if(mList!=null && mList.size()>0) {
                        mTipsImageView.setVisibility(View.GONE);
                    } else {
                        mTipsImageView.setVisibility(View.VISIBLE);
                    }

                    // A null list leaves the adapter's current rows in place; adapter is null when
                    // fragmentTag was neither 0 nor 1.
                    if(mList !=null && adapter!=null) {
                        adapter.notifyDataSetChanged(mList);
                    }
                    break;
                case HTTP_LOAD_END:
                    // With new data the spinner stays up: the database reload that follows ends in
                    // SYNC_LOAD_END, which clears isLoading and completes the refresh.
                    if(msg.arg1 ==LOAD_DATA) {
                        getSystenNoticeFromDataBase();
                    } else {
                        isLoading = false;
                        pullToRefreshListView.onRefreshComplete();
                        mPorgressBar.setVisibility(View.GONE);
                    }
                    break;
                // Reached 500 ms after a pull-down; runs the same load as the first display.
                case HTTP_LOAD_START:
                    getListData();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void findViews() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pull from start is only a default here; initData switches it to DISABLED for the chat
        // list.
        pullToRefreshListView.setMode(Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(this);

        mPorgressBar = (ProgressBar) findViewById(R.id.fragment_mainTab_item_progressBar);
        mTipsImageView = (ImageView) findViewById(R.id.loadTips_imageview);

        // Views must be marked ready before calling lazyLoad, which checks this flag together with
        // visibility.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.common_fragment_list);
    }

    @Override
    protected void lazyLoad() {
        // Returns until both the views exist and the fragment is visible, so nothing loads before
        // then.
        if(!isPrepared || !isVisible) {
            return;
        }

        // Runs on every call that passes the guard, not only the first, whereas initData acts
        // once.
        registerReceiver(new String[]{ACTION_REFRESH, ACTION_REFRESH_NET,ACTION_CHILD_REFRESH_NET});
        // Read here rather than at creation, so fragmentTag stays 0 until lazyLoad first passes;
        // until then onResume skips the chat reload.
        fragmentTag = getArguments().getInt("fragmentTag");
        initData();
    }

    private void initData() {
        if (isFirst) {
            // Tag 0 keeps pull-to-refresh and adapter mode 1; tag 1 disables pulling and uses mode
            // 2; any other tag leaves adapter null.
            if(fragmentTag==0) {
                pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                adapter = new DynamicNoticeAdapter(mContext, 1);
            } else if(fragmentTag==1) {
                pullToRefreshListView.setMode(Mode.DISABLED);
                adapter = new DynamicNoticeAdapter(mContext, 2);
            }
            pullToRefreshListView.setAdapter(adapter);
            getListData();
            isFirst = false;
        }
    }

    @Override
    protected  void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // ACTION_REFRESH only re-reads local storage and issues no network request.
        if(intent.getAction().equals(ACTION_REFRESH)) {    //更新本地数据库的数据
            if(fragmentTag==0) {
                getSystenNoticeFromDataBase();
            } else if(fragmentTag==1) {
                getChatList();
            }
        } else if (intent.getAction().equals(ACTION_REFRESH_NET)) {
            // Any pending grid request is cancelled before the new one is issued; a failure to
            // cancel is only logged and the reload still goes ahead.
            try {
                KLApplication.getInstance_2().cancelRequest(DynamicWebInterface.METHOD_GET_DYNAMIC_GRID);
            } catch (Exception e) {
                LogUtil.e("DynamicFragment:cancel request exception.");
            }
            getListData();
        } else if (intent.getAction().equals(ACTION_CHILD_REFRESH_NET)) {
            try {
                KLApplication.getInstance_2().cancelRequest(DynamicWebInterface.METHOD_GET_DYNAMIC_GRID);
            } catch (Exception e) {
                LogUtil.e("DynamicFragment:cancel request exception.");
            }
            getListData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chat list is re-read on every resume; notices are not, and they change only through
        // broadcasts and pulls.
        if(fragmentTag==1) {
            getChatList();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignored while a load runs; isLoading stays true until the handler clears it.
        if(isLoading) {
            return;
        }

        pullToRefreshListView.setRefreshing();
        isLoading = true;

        //设置最后刷新时间
        String lastGetTime;
        // The sync-time key joins FUID with the bound FSDID, e.g. FUID u1 and FSDID s9 give
        // dynamicLastGetTimeu1s9, and unbound gives dynamicLastGetTimeu1; onSuccess writes under
        // the same key, so each FSDID keeps its own sync point.
        if(UserUtil.getInstance().isBind()){
            lastGetTime = SharedPreferencesUtil.getStringValueByKey("dynamicLastGetTime" + UserUtil.getInstance().getFUID() + UserUtil.getInstance().getParentIdentityInfo().getFSDID(), null);
        }else {
            lastGetTime = SharedPreferencesUtil.getStringValueByKey(
                    "dynamicLastGetTime" + UserUtil.getInstance().getFUID(), null);
        }

        // The label is set only when a sync time exists; if formatting to yyyy-MM-dd HH:mm throws,
        // the raw stored string is shown instead.
        if(lastGetTime!= null && !lastGetTime.equals("")) {
            String lastUpdateTime = lastGetTime.toString();
            try {
                lastUpdateTime = DateUtil.formatDateString(lastGetTime, "yyyy-MM-dd HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
            }
            pullToRefreshListView.getLoadingLayoutProxy(true, false)
                    .setLastUpdatedLabel(getResources().getString(R.string.xlistview_header_last_time) + lastUpdateTime);
        }

        // The load itself starts 500 ms later, via HTTP_LOAD_START on the handler.
        mHandler.sendEmptyMessageDelayed(HTTP_LOAD_START, 500);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * 加载数据
     */
    private void getListData() {
        // When a previous sync time exists, cached rows are shown at once and the server is then
        // asked for changes since that time; with none stored, lastGetTime is null, and fsdid is
        // null when the user is unbound.
        if(fragmentTag==0) {  //系统消息
            String lastGetTime;
            String fsdid = null;
            if(UserUtil.getInstance().isBind()){
                lastGetTime = SharedPreferencesUtil.getStringValueByKey("dynamicLastGetTime" + UserUtil.getInstance().getFUID() + UserUtil.getInstance().getParentIdentityInfo().getFSDID(), null);
                fsdid = UserUtil.getInstance().getParentIdentityInfo().getFSDID();
            } else {
                lastGetTime = SharedPreferencesUtil.getStringValueByKey("dynamicLastGetTime" + UserUtil.getInstance().getFUID(), null);
            }

            if(lastGetTime!= null && !lastGetTime.equals("")) {
                getSystenNoticeFromDataBase();
            }

            getSystemNotice(fsdid, lastGetTime);
        } else if(fragmentTag==1) {  //聊天信息
            // The tips image is shown up front; SYNC_LOAD_END hides it if any conversations come
            // back.
            mTipsImageView.setVisibility(View.VISIBLE);
            getChatList();
        }
    }

    private void getChatList() {
        // Each call starts a new thread; overlapping calls each post their own SYNC_LOAD_END, and
        // the last one delivered sets the list.
        Thread task = new Thread(new fetchChatDataRunnable());
        task.start();
    }

    /**
     * 提交网络请求，获取消息通知
     */
    private void getSystemNotice(String fsdid, String lastGetTime) {
        // The order matches DynamicWebParam.getDynamicGrid: fsdid first, then lastGetTime.
        Object[] params = { fsdid, lastGetTime };
        KLApplication.getInstance_2().doRequest(mContext, DynamicWebInterface.METHOD_GET_DYNAMIC_GRID, DynamicWebParam.getDynamicGrid, params, mWebService, mWebService);
    }

    /**
     * 获取本地通知消息
     */
    private void getSystenNoticeFromDataBase() {
        Thread task = new Thread(new fetchDataRunnable());
        task.start();
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        // Replies for any other tag are ignored here.
        if(mTag.equals(DynamicWebInterface.METHOD_GET_DYNAMIC_GRID)) {
            Message msg = mHandler.obtainMessage();
            msg.what = HTTP_LOAD_END;
            // Null content means no changes since lastGetTime and reaches the handler as
            // LOAD_NODATA.
            if (response.getContent() != null) {  //有更新
                msg.arg1 = LOAD_DATA;

                Type zipType = new TypeToken<MciDynamicNotice>() {}.getType();
                // The zipped content is parsed in place, so getContent afterwards returns the
                // MciDynamicNotice.
                RequestHelper.pharseZipResult(response, zipType);
                MciDynamicNotice notice = (MciDynamicNotice) response.getContent();

                // The new sync time goes under the key getListData reads; when bound but without
                // parent identity info it is not stored, so the next request resends the old time.
                if(notice.getLastGetTime() != null){
                    if(UserUtil.getInstance().isBind()) {
                        if(UserUtil.getInstance().getParentIdentityInfo()!=null) {
                            SharedPreferencesUtil.setStringValueByKey("dynamicLastGetTime" + UserUtil.getInstance().getFUID() + UserUtil.getInstance().getParentIdentityInfo().getFSDID(), notice
                                    .getLastGetTime());
                        }
                    }else {
                        SharedPreferencesUtil.setStringValueByKey("dynamicLastGetTime" + UserUtil.getInstance().getFUID(), notice.getLastGetTime());
                    }
                }

                // Rows are written here, before the delayed HTTP_LOAD_END whose LOAD_DATA branch
                // re-reads the table.
                NoticeSQLManager.insertOrUpdateNotice(notice);
            } else {
                msg.arg1 = LOAD_NODATA;
            }
            mHandler.sendMessageDelayed(msg, 500);

            //发送广播更新提示数
            Intent intent = new Intent();
            // The tip-count broadcast goes out after every grid reply, with or without new data.
            intent.setAction(AppMainActivity.ACTION_TIPS_COUNT);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        if (errorMsg != null)
            ToastUtils.showMessage(errorMsg);
        // Sent for any tag; the empty message has arg1 0, which the handler treats like
        // LOAD_NODATA, ending the refresh and clearing isLoading.
        mHandler.sendEmptyMessageDelayed(HTTP_LOAD_END, 500);
    }

    /**
     * 获取消息通知
     */
    class fetchDataRunnable implements Runnable
    {
        @Override
        public void run() {
            // Unbound users query with an empty fsdid, whereas the network request sends null in
            // that case.
            String fsdid = "";
            if(UserUtil.getInstance().isBind()){
                fsdid = UserUtil.getInstance().getParentIdentityInfo().getFSDID();
            }

            Message msg = mHandler.obtainMessage();
            msg.what = SYNC_LOAD_END;
            // The query runs on this worker thread; only the message delivery touches the UI.
            msg.obj = NoticeSQLManager.queryListByGroup(fsdid);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 获取聊天消息通知
     */
    class fetchChatDataRunnable implements Runnable
    {
        @Override
        public void run() {
            Message msg = mHandler.obtainMessage();
            msg.what = SYNC_LOAD_END;
            // Reuses SYNC_LOAD_END, so chat results go through the same empty-state and adapter
            // update as notices.
            msg.obj = ConversationSqlManager.getConversationsEntry();
            mHandler.sendMessage(msg);
        }
    }

}
