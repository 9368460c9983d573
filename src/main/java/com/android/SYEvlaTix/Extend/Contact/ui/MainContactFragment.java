/*
 * Shows a contacts list with pull-to-refresh: a teacher group first, then one group of parents per
 * class. Rows are read from a local database on a single background thread and handed back to the
 * UI thread. findViews builds the views and calls lazyLoad, which calls initData only once the
 * fragment is prepared and visible. The first time, initData shows cached rows and starts a full
 * download, asking first on a non-WiFi network; after that it may start an incremental one.
 * Network callbacks are forwarded to ContactDownLoadHelper, which reports back through mHandler;
 * that handler rereads the database and clears isHasRefresh, the flag that keeps downloads from
 * overlapping.
 */
package com.android.SYEvlaTix.Extend.Contact.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.MofunTipPopupWindow.ActionItem;
import com.EvlaTix.Core.Widget.MofunTipPopupWindow.QuickAction;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PinnedHeaderExpandableListView;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshPinnedHeaderExpandableListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseFragment;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.CallUtil;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.MobileUtils;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.Attendance.ui.AttendanceAddLeaveActivity;
import com.android.SYEvlaTix.Extend.Contact.Adapter.ContactExpandableAdapter;
import com.android.SYEvlaTix.Extend.Contact.DataBase.ContactSQLManager;
import com.android.SYEvlaTix.Extend.Contact.LocalBean.ContactGroup;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.ParentViewModel;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.TeacherViewModel;
import com.android.SYEvlaTix.Extend.Contact.util.ContactDownLoadHelper;
import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.ui.ServiceQueryActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.ClassInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.VipActivity;
import com.android.SYEvlaTix.ThirdPart.IMChat.ChattingActivity;
import com.android.SYEvlaTix.ThirdPart.IMChat.VoipAccountBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own listener for the list's group and child clicks, pinned header, pull events and
 * refresh, so all list callbacks land in methods of this class.
 */
public class MainContactFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener,
        PullToRefreshBase.OnPullEventListener<PinnedHeaderExpandableListView>,
        PullToRefreshBase.OnRefreshListener<PinnedHeaderExpandableListView> {
    private TitleBar titleBar;
    /**
     * Message codes for mHandler; its switch handles only DISMISS_PROGRESSBAR and NET_WORK_ERROR,
     * so other codes sent to it are ignored.
     */
    public static final int REFRESH_PROGRESSBAR = 17;
    public static final int DISMISS_PROGRESSBAR = 18;
    public static final int REFRESH_PROGRESSBAR_MESSAGE = 19;
    public static final int SHOW_DIALOG = 20;
    public static final int NET_WORK_ERROR = 21;
    private LinearLayout contactSearch;
    private PullToRefreshPinnedHeaderExpandableListView expandableListView;
    private ContactExpandableAdapter contactExpandableAdapter;
    private AppBaseDialog dialog = null;
    private ContactJzDialog mContactJzDialog;
    /**
     * A single-thread executor, so database queries run one at a time in the order they are
     * submitted; created in onCreateView and shut down in onDestroyView.
     */
    ExecutorService threadService;
    private QuickAction quickAction;
    private LinearLayout contentContainer;

    /**
     * Set true at the end of findViews, once every view field exists; lazyLoad refuses to load
     * before then.
     */
    private boolean isPrepared;

    /** 是否已加载过一次 */
    private boolean isFirst;

    public MainContactFragment() {
    }

    /**
     * lGroup and lChild are kept the same length: entry i of lChild holds the rows of group i. The
     * teacher group holds a List of TeacherViewModel, and each parent group holds a one-element
     * list wrapping a List of ParentViewModel. Both are passed to the adapter at construction and
     * then only cleared and refilled, never reassigned.
     */
    private List<ContactGroup> lGroup;
    private List<List<?>> lChild;
    private ImageView mTipsImageView;
    /**
     * The one broadcast action registered in onCreateView; handleReceiver uses it to force the
     * next load to take the first-load path.
     */
    private String[] actionArray = {"refreshUserInfoForCenter"};
    /**
     * Set just before every incremental downLoadContact(true) call and cleared only by mHandler,
     * so a pull or lazy reload while a download is running does nothing.
     */
    private boolean isHasRefresh;
    private ImageView mTipsUnBind;
    private ProgressBar progressBar = null;

    /**
     * Index of the currently selected filter item in quickAction; it starts at 0, matching the
     * "全部" item that initViews marks as selected.
     */
    private int popupWindowSelect;
    private static final int ID_ALL = 1;
    private static final int ID_VIP = 2;
    private static final int ID_NORMAL = 3;
    /**
     * Parent filter passed to ContactSQLManager.getParentInfo: -1 for all, 1 for VIP, 0 for
     * normal, set from the chosen action id.
     */
    private int prType;

    private ContactDownLoadHelper contactDownLoadHelper;
    private TextView tvType;
    /**
     * gpPosition, gpName and selectFcid record which parent group opened the filter popup, so the
     * filter callback knows which class to query and which group to replace.
     */
    private int gpPosition;
    private String gpName;
    private String selectFcid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_main_container);
        // Created here rather than in onCreate, so each new view gets a fresh executor after
        // onDestroyView has shut down the previous one.
        threadService = Executors.newSingleThreadExecutor();
        registerReceiver(actionArray);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (threadService != null) {
            // Shutdown lets queued queries finish but accepts no new tasks; getContactDataFromDB
            // checks isShutdown for this reason.
            threadService.shutdown();
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Clearing isFirst makes the next initData show the progress bar and run a full download
        // again instead of a throttled incremental one.
        if (intent.getAction().equals("refreshUserInfoForCenter")) {
            isFirst = false;
        }
    }

    @Override
    protected void lazyLoad() {
        // Called from findViews once views exist; until both flags hold, nothing is loaded.
        if (!isPrepared || !isVisible) {
            // 数据未初始化（或）页面未显示
            return;
        }
        // 填充各控件的数据
        initData();
    }

    private void initData() {
        // A new helper is built on every call and replaces the old one, so onSuccess, onFailed and
        // the NET_WORK_ERROR case all talk to the latest helper.
        contactDownLoadHelper = new ContactDownLoadHelper(mContext, mHandler, false, mWebService);
        if (!isFirst) {
            // 首次请求数据，调用请求数据的方法
            contentContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            getContactDataFromDB();
            // Set before any download finishes, so a repeated lazyLoad during the first download
            // goes to the incremental branch instead of starting a second full one.
            isFirst = true;
            if (!MobileUtils.isWIFIAvailable(mContext)) {
                // On a metered network the full download waits for the user: confirming downloads,
                // and cancelling restores the views and shows only the cached rows already loaded.
                dialog = new AppBaseDialog(mContext, "提示", R.style.MyDialog, "您正在使用非WiFi网络，下载数据将产生流量费用。是否继续下载？",
                        "确定", "取消", new AppBaseDialog.DialogListener() {

                            @Override
                            public void onPositive() {
                                // false selects the full download; its result arrives through
                                // mHandler, which reveals the list.
                                contactDownLoadHelper.downLoadContact(false);
                            }

                            @Override
                            public void onNegative() {
                                contentContainer.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                mTipsImageView.setVisibility(View.GONE);
                                mTipsUnBind.setVisibility(View.GONE);
                                expandableListView.setVisibility(View.VISIBLE);
                                expandableListView.onRefreshComplete();
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            } else {
                // 家长未绑定学生时显示提示
                if (UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()) {
                    ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
                    contentContainer.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    mTipsImageView.setVisibility(View.GONE);
                    mTipsUnBind.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);
                } else {
                    // Full download, the same call the non-WiFi dialog makes on confirmation.
                    contactDownLoadHelper.downLoadContact(false);
                }
            }
        } else {
            // The key is the one ContactDownLoadHelper saves under: the user's FUID, for a parent
            // followed by the child's FSDID, then "FTeacherListLastGetTime", holding a
            // "yyyy-MM-dd HH:mm:ss" string. If it is empty or fails to parse, lastTimeRefresh
            // stays at the current time.
            String lastUpdateTime = SharedPreferencesUtil.getStringValueByKey(UserUtil.getInstance().getFUID()
                    + (UserUtil.getInstance().getFType() == 1 && UserUtil.getInstance().getFSDID() != null
                    ? UserUtil.getInstance().getFSDID() : "") + "FTeacherListLastGetTime", "");
            // Defaults to the current time, which is what isNeedRefresh receives when nothing is
            // stored or parsing fails.
            Calendar lastTimeRefresh = Calendar.getInstance();
            try {
                if (!TextUtils.isEmpty(lastUpdateTime)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    lastTimeRefresh.setTime(sdf.parse(lastUpdateTime));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 距上次刷新时间达到间隔时才进行重刷
            if (!isHasRefresh && DateUtil.isNeedRefresh(lastTimeRefresh, 5)) {
                isHasRefresh = true;
                contactDownLoadHelper.downLoadContact(true);
            }
        }
    }

    /**
     * Every path returns true; when UserUtil reports a non-VIP user it also shows a dialog
     * offering VIP activation and a service query.
     */
    private boolean isVip() {
        // 判断VIP
        if (!UserUtil.getInstance().isVip()) {
            final Dialog filterDialog = new Dialog(getActivity(), com.EvlaTix.Core.R.style.Theme_UMDialog);
            filterDialog.setTitle("请选择");

            View view = LayoutInflater.from(mContext).inflate(R.layout.vip_tips_dialog, null);
            Button btn = (Button) view.findViewById(R.id.mycustomdialog_ensure);
            TextView tvService = (TextView) view.findViewById(R.id.vip_tips_service);
            ImageView dBack = (ImageView) view.findViewById(R.id.mycustomdialog_back);

            // 开通
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Opens the VIP screen and closes the dialog; the service link below opens its
                    // screen but leaves the dialog showing.
                    startKLActivity(VipActivity.class, new Intent());

                    filterDialog.dismiss();
                }
            });
            // 服务查询
            tvService.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startKLActivity(ServiceQueryActivity.class, new Intent());
                }
            });
            // 返回
            dBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    filterDialog.dismiss();
                }
            });

            filterDialog.setContentView(view);
            filterDialog.show();
        } else {
            return true;
        }
        return true;
    }

    @Override
    public void findViews() {
        // Builds the contact layout into contentContainer, replacing whatever it held. initViews
        // runs first so the list and listeners are wired before the view is attached.
        progressBar = (ProgressBar) findViewById(R.id.fragment_mainTab_item_progressBar);
        contentContainer = (LinearLayout) findViewById(R.id.contentContainer);
        View view = inflater.inflate(R.layout.fragment_main_contact, null);
        initViews(view);
        contentContainer.removeAllViews();

        contentContainer.addView(view,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        setTitleBar();

        // Setting isPrepared before lazyLoad lets the first load start here if the fragment is
        // already visible.
        isPrepared = true;
        lazyLoad();
    }

    private void initViews(View mainView) {
        mTipsImageView = (ImageView) mainView.findViewById(R.id.loadTips_imageview);
        mTipsUnBind = (ImageView) mainView.findViewById(R.id.unBind_imageview);
        contactSearch = (LinearLayout) mainView.findViewById(R.id.fragment_main_contact_search);
        contactSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startKLActivity(ContactSearchActivity.class, new Intent());
            }
        });

        // Three filter items, with "全部" preselected; their ids map to prType values in the click
        // listener.
        ActionItem actionAll = new ActionItem(ID_ALL, "全部");
        actionAll.setSelected(true);
        popupWindowSelect = 0;
        ActionItem actionVip = new ActionItem(ID_VIP, "VIP");
        ActionItem actionNormal = new ActionItem(ID_NORMAL, "普通");

        quickAction = new QuickAction(mContext, 1);
        quickAction.addActionItem(actionAll);
        quickAction.addActionItem(actionVip);
        quickAction.addActionItem(actionNormal);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Clears the old selection, marks the tapped position and stores it, so exactly
                // one item stays selected across openings of the popup.
                quickAction.refreshActionItem(popupWindowSelect, false);
                ActionItem oldActionItem = quickAction.getActionItem(popupWindowSelect);
                oldActionItem.setSelected(false);
                ActionItem actionItem = quickAction.getActionItem(pos);
                actionItem.setSelected(true);
                quickAction.refreshActionItem(pos, true);
                popupWindowSelect = pos;
                // tvType is set only by onSelectContactClick, so it is null until a group's filter
                // label has been tapped.
                if (tvType != null) {
                    tvType.setText("[" + actionItem.getTitle() + "]");
                }

                // An action id matching none of the three leaves prType at its previous value.
                if (actionId == ID_ALL) {
                    prType = -1;
                } else if (actionId == ID_VIP) {
                    prType = 1;
                } else if (actionId == ID_NORMAL) {
                    prType = 0;
                }
                // Reloads only the group that opened the popup, using the class id captured in
                // onSelectContactClick.
                getParentInfoBytype(prType, selectFcid);
                quickAction.dismiss();
            }
        });

        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 设置透明度为1
                WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                params.alpha = 1;
                mContext.getWindow().setAttributes(params);
            }
        });

        expandableListView = (PullToRefreshPinnedHeaderExpandableListView) mainView
                .findViewById(R.id.fragment_main_contact_lv);
        expandableListView.getRefreshableView().setOnHeaderUpdateListener(this);
        expandableListView.getRefreshableView().setOnChildClickListener(this);
        expandableListView.getRefreshableView().setOnGroupClickListener(this);
        expandableListView.setLongClickable(true);
        expandableListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling down from the top triggers onRefresh.
        expandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expandableListView.setOnPullEventListener(this);
        expandableListView.setOnRefreshListener(this);

        lGroup = new ArrayList<ContactGroup>();
        lChild = new ArrayList<List<?>>();
        // The adapter is created with the empty lGroup and lChild; getContactDataFromDB fills them
        // later.
        contactExpandableAdapter = new ContactExpandableAdapter(mContext, lGroup, lChild, expandableListView);

        contactExpandableAdapter.setcWidgetClick(new ContactExpandableAdapter.ContactWidgetClick() {

            @Override
            public void onTelPhone(String FContactPhone) {
                CallUtil.DialPhone(mContext, FContactPhone);
            }

            @Override
            public void onSendMsg(TeacherViewModel teacherViewModel) {
                // Chat needs three things: a non-empty VoIP account, a user id other than the
                // current user's, and a contact phone that passes StringUtils.checkMobile;
                // otherwise a toast explains which check failed.
                if (teacherViewModel.getFCloVoipAcc() == null || teacherViewModel.getFCloVoipAcc().equals("")) {
                    ToastUtils.showMessage("该用户没有开通聊天功能!");
                    return;
                }
                if (teacherViewModel.getFUID().equals(UserUtil.getInstance().getFUID())) {
                    ToastUtils.showMessage("您不能跟自己聊天!");
                    return;
                }
                // 判断手机号是否匹配
                boolean phone = StringUtils.checkMobile(teacherViewModel.getFContactPhone());
                if (phone) {
                    VoipAccountBean voipAccountBean = new VoipAccountBean();
                    voipAccountBean.setVoipAccount(teacherViewModel.getFCloVoipAcc());
                    voipAccountBean.setVoipUserName(teacherViewModel.getFName());
                    voipAccountBean.setVoipFName(teacherViewModel.getFName());
                    voipAccountBean.setHeadImageUrl(teacherViewModel.getFHeadImg());
                    voipAccountBean.setFMobiPhone(teacherViewModel.getFContactPhone());
                    Intent intent = new Intent();
                    intent.putExtra("VoipAccountBean", voipAccountBean);
                    startKLActivity(ChattingActivity.class, intent);
                } else {
                    ToastUtils.showMessage("不是符合的手机号码，不能聊天!");
                }
            }

            @Override
            public void onInvite(String FContactPhone) {

            }

            @Override
            public void onParentClick(final ParentViewModel parentViewModel) {
                String relation = "";
                // Builds the dialog title from the student's name and relation; the relation "其他"
                // is replaced by "亲属", so a student's relative listed as "其他" appears as the name
                // followed by "亲属".
                if (parentViewModel.getFRelation().equals("其他")) {
                    relation = parentViewModel.getFStudentName() + "亲属";
                } else {
                    relation = parentViewModel.getFStudentName() + parentViewModel.getFRelation();
                }
                // The dialog also gets the class id and the current user's FType, and each of its
                // buttons uses the captured parentViewModel.
                mContactJzDialog = new ContactJzDialog(mContext, com.EvlaTix.Core.R.style.Theme_UMDialog, relation, parentViewModel.getFCID(), UserUtil.getInstance()
                        .getFType(), new ContactJzDialog.DialogListener() {

                    @Override
                    public void onClickTelphone() {
                        CallUtil.DialPhone(mContext, parentViewModel.getFContactPhone());
                    }

                    @Override
                    public void onClickLeave() {
                        Intent intent = new Intent();
                        // Opens the leave form with from=1 plus the class, student name and
                        // student id of this parent's child.
                        intent.putExtra("from", 1);
                        intent.putExtra("classId", parentViewModel.getFCID());
                        intent.putExtra("studentName", parentViewModel.getFStudentName());
                        intent.putExtra("studentId", parentViewModel.getFSDID());
                        startKLActivity(AttendanceAddLeaveActivity.class, intent);

                    }

                    @Override
                    public void onClickDetail() {
                        Intent intent = new Intent();
                        intent.putExtra("ParentViewModel", parentViewModel);
                        startKLActivity(ContactDetailInfoActivity.class, intent);

                    }

                    @Override
                    public void onClickChat() {
                        if (parentViewModel.getFCloVoipAcc() == null || parentViewModel.getFCloVoipAcc().equals("")) {
                            ToastUtils.showMessage("该用户没有开通聊天功能!");
                            return;
                        }
                        if (parentViewModel.getFUID().equals(UserUtil.getInstance().getFUID())) {
                            ToastUtils.showMessage("您不能跟自己聊天!");
                            return;
                        }
                        // 判断手机号是否匹配
                        boolean phone = StringUtils.checkMobile(parentViewModel.getFContactPhone());
                        if (phone) {
                            VoipAccountBean voipAccountBean = new VoipAccountBean();
                            voipAccountBean.setVoipAccount(parentViewModel.getFCloVoipAcc());
                            // The chat display name joins student name and raw relation, without
                            // the "亲属" substitution used for the dialog title.
                            voipAccountBean.setVoipUserName(parentViewModel.getFStudentName() + parentViewModel.getFRelation());
                            voipAccountBean.setVoipFName(parentViewModel.getFStudentName() + parentViewModel.getFRelation());
                            voipAccountBean.setHeadImageUrl(parentViewModel.getFHeadImg());
                            voipAccountBean.setFMobiPhone(parentViewModel.getFContactPhone());
                            Intent intent = new Intent();
                            intent.putExtra("VoipAccountBean", voipAccountBean);
                            startKLActivity(ChattingActivity.class, intent);
                        } else {
                            ToastUtils.showMessage("不是符合的手机号码，不能聊天!");
                        }
                    }
                });
                mContactJzDialog.show();
            }

            @Override
            public void onSelectContactClick(int groupPosition, String title, String fcid, View v) {
                // 设置屏幕背景为透明度
                WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                // Dims the window while the filter popup is open; the popup's dismiss listener
                // sets alpha back to 1.
                params.alpha = 0.7f; // 半透明
                mContext.getWindow().setAttributes(params);
                // The clicked view is kept as a TextView. The filter listener writes the chosen
                // label into it as "[title]" and the query callback reads it back as the group
                // title.
                tvType = (TextView) v;
                gpPosition = groupPosition;
                gpName = title;
                selectFcid = fcid;
                quickAction.show(v);
                quickAction.setAnimStyle(5);
            }
        });
        expandableListView.getRefreshableView().setAdapter(contactExpandableAdapter);
    }

    private void setTitleBar() {
        titleBar.showBar(false, true, false);
        titleBar.setMiddleText(getResources().getString(R.string.main_contact_title));
    }

    @Override
    public void onRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
        // 刷新联系人
        if (!isHasRefresh) {
            isHasRefresh = true;
            contactDownLoadHelper.downLoadContact(true);
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView, PullToRefreshBase.State state,
                            PullToRefreshBase.Mode direction) {
        // Updates the label only on entering PULL_TO_REFRESH. It shows the current time in a
        // resource-defined pattern, not the time of the last download.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            SimpleDateFormat format = new SimpleDateFormat(
                    mContext.getString(R.string.main_contact_list_month_day_hour_mm));
            String date = format.format(new Date());
            String last_update_time = mContext.getString(R.string.main_contact_list_pull_last_update_time_label);
            String label = last_update_time + date;
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }

    /**
     * Receives progress from ContactDownLoadHelper; built without an explicit Looper, so it
     * handles messages on the looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISMISS_PROGRESSBAR:
                    // Download finished: clears the refresh guard, reveals the list, stops the
                    // pull indicator and rereads the database so the downloaded rows appear.
                    isHasRefresh = false;
                    contentContainer.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    mTipsImageView.setVisibility(View.GONE);
                    mTipsUnBind.setVisibility(View.GONE);
                    expandableListView.setVisibility(View.VISIBLE);
                    expandableListView.onRefreshComplete();
                    getContactDataFromDB();
                    break;
                case NET_WORK_ERROR:
                    // Same view reset as the success case but without rereading the database, so
                    // the list keeps whatever rows it already showed.
                    isHasRefresh = false;
                    contentContainer.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    mTipsImageView.setVisibility(View.GONE);
                    mTipsUnBind.setVisibility(View.GONE);
                    expandableListView.setVisibility(View.VISIBLE);
                    expandableListView.onRefreshComplete();
                    // 恢复出错前的下载阶段，下次下拉刷新从失败的那一批接着下载
                    contactDownLoadHelper.continueDownLoad();
                    break;
            }
        }

    };

    @Override
    public View getPinnedHeader() {
        // No pinned header view is supplied, and updatePinnedHeader does nothing.
        return null;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves the click unconsumed, so the list performs its default expand or
        // collapse.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * Runs on threadService and calls back on that worker thread; callers must post to the UI
     * thread before touching views. The constructor takes fsid before fcid.
     */
    public class QueryTeacherTask implements Runnable {
        OnSearchResult onSearchResult;
        String fcid;
        String fsid;

        public QueryTeacherTask(OnSearchResult onSearchResult, String fsid, String fcid) {
            this.onSearchResult = onSearchResult;
            this.fcid = fcid;
            this.fsid = fsid;
        }

        @Override
        public void run() {
            List<TeacherViewModel> mTeacherViewModels = ContactSQLManager.getTeacherInfo(fsid, fcid);
            if (onSearchResult != null) {
                onSearchResult.onComplete(mTeacherViewModels);
            }
        }
    }

    /**
     * Same pattern as QueryTeacherTask for one class's parents filtered by type.
     */
    public class QueryParentTask implements Runnable {
        OnSearchParentResult onSearchParentResult;
        String FCID;
        int type;

        public QueryParentTask(OnSearchParentResult onSearchParentResult, int type, String FCID) {
            this.onSearchParentResult = onSearchParentResult;
            this.type = type;
            this.FCID = FCID;
        }

        @Override
        public void run() {
            List<ParentViewModel> mParentViewModels = ContactSQLManager.getParentInfo(type, FCID);
            if (onSearchParentResult != null) {
                onSearchParentResult.onComplete(mParentViewModels);
            }
        }
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        // Network responses for the fragment are handed to the current download helper.
        contactDownLoadHelper.onSuccess(mTag, response);
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        // Shows a non-null error as a toast before letting the helper handle the failure.
        if (errorMsg != null) {
            ToastUtils.showMessage(errorMsg);
        }
        contactDownLoadHelper.onFailed(mTag, errorMsg);
    }

    /**
     * Results arrive as Object and callers cast them to the list type they expect.
     */
    private interface OnSearchResult {
        void onComplete(Object object);
    }

    private interface OnSearchParentResult {
        void onComplete(Object object);
    }

    /**
     * Queries one class's parents by type on the executor, then on the UI thread replaces the
     * children of group gpPosition. The group title becomes the label text, for example "[VIP]",
     * and the group is expanded only when rows were found. With no rows the group is still
     * updated, with an empty wrapper list.
     */
    private void getParentInfoBytype(final int type, final String FCID) {
        QueryParentTask queryTeacherTask = new QueryParentTask(new OnSearchParentResult() {

            @Override
            public void onComplete(final Object object) {
                // Skips the UI update when the fragment is no longer attached, so a late query
                // result cannot touch detached views.
                if (isAdded()) {
                    mContext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            List<ParentViewModel> mParentViewModels = new ArrayList<ParentViewModel>();
                            mParentViewModels = (List<ParentViewModel>) object;
                            List<List<ParentViewModel>> listParentViewMode = new ArrayList<List<ParentViewModel>>();
                            if (mParentViewModels != null && mParentViewModels.size() > 0) {
                                // Sorted by the models' natural ordering before being wrapped in
                                // the one-element outer list the adapter expects for parent
                                // groups.
                                Collections.sort(mParentViewModels);
                                listParentViewMode.add(mParentViewModels);
                                String type = tvType.getText().toString().trim();
                                contactExpandableAdapter.updateGroupItemData(gpPosition, type,
                                        listParentViewMode);
                                expandableListView.getRefreshableView().expandGroup(gpPosition);
                            } else {
                                String type = tvType.getText().toString().trim();
                                contactExpandableAdapter.updateGroupItemData(gpPosition, type,
                                        listParentViewMode);
                            }

                        }
                    });
                }

            }
        }, type, FCID);
        threadService.execute(queryTeacherTask);
    }

    private void getContactDataFromDB() {
        // A download that ends after the view is gone finds the executor shut down: nothing to fill.
        if (threadService.isShutdown()) {
            return;
        }
        String fsid = UserUtil.getInstance().getSchoolID();
        // cid stays empty unless FType is 1 with classes; then the loop leaves the FCID of the
        // last class. With classes A then B, cid is B's FCID.
        String cid = "";
        if (UserUtil.getInstance().getFType() == 1
                && UserUtil.getInstance().getFClass() != null
                && UserUtil.getInstance().getFClass().size() > 0) {
            for (ClassInfo c : UserUtil.getInstance().getFClass()) {
                cid = c.getFCID();
            }
        }
        QueryTeacherTask queryTeacherTask = new QueryTeacherTask(new OnSearchResult() {
            @Override
            public void onComplete(final Object object) {
                if (isAdded()) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both lists are cleared together so group and child indexes stay
                            // aligned when rebuilt.
                            lGroup.clear();
                            lChild.clear();
                            List<TeacherViewModel> mTeacherViewModels = new ArrayList<TeacherViewModel>();
                            mTeacherViewModels = (List<TeacherViewModel>) object;
                            if (mTeacherViewModels != null && mTeacherViewModels.size() > 0) {
                                Collections.sort(mTeacherViewModels);
                                lChild.add(mTeacherViewModels);
                                // The teacher group is added only when teachers exist, so parent
                                // groups can start at index 0.
                                lGroup.add(new ContactGroup(getString(R.string.main_contact_list_teacher_label), "", 0));
                            }

                            if (UserUtil.getInstance().getFType() == 1 &&
                                    UserUtil.getInstance().getParentIdentityInfo() != null) {
                                List<ParentViewModel> mParentViewModels = new ArrayList<ParentViewModel>();
                                // Unlike the teacher query, this parent query and the per-class
                                // ones below run inside the UI-thread runnable, not on the
                                // executor.
                                mParentViewModels = ContactSQLManager.getParentInfo(UserUtil
                                        .getInstance().getParentIdentityInfo().getFCID());
                                // The title bar gets the class name in front of the contacts
                                // title.
                                titleBar.setMiddleText(UserUtil
                                        .getInstance().getParentIdentityInfo().getFClassName()
                                        + getResources().getString(R.string.main_contact_title));
                                if (mParentViewModels != null && mParentViewModels.size() > 0) {
                                    Collections.sort(mParentViewModels);
                                    List<List<ParentViewModel>> listParentViewMode = new ArrayList<List<ParentViewModel>>();
                                    listParentViewMode.add(mParentViewModels);
                                    lChild.add(listParentViewMode);
                                    lGroup.add(new ContactGroup("学生"
                                            + getString(R.string.main_contact_list_parent_label),
                                            UserUtil.getInstance().getParentIdentityInfo().getFCID(),
											1));
                                }
                            } else if (UserUtil.getInstance().getFType() == 2) {
                                // i counts every class in getFClass, including ones with no
                                // parents, so the last ContactGroup argument follows class order,
                                // not group index. With classes A (no parents) and B, B's group
                                // gets 2.
                                int i = 1;
                                for (ClassInfo classInfo : UserUtil.getInstance().getFClass()) {
                                    List<ParentViewModel> mParentViewModels = new ArrayList<ParentViewModel>();
                                    mParentViewModels = ContactSQLManager.getParentInfo(classInfo.getFCID());
                                    if (mParentViewModels != null && mParentViewModels.size() > 0) {
                                        Collections.sort(mParentViewModels);
                                        List<List<ParentViewModel>> listParentViewMode = new ArrayList<List<ParentViewModel>>();
                                        listParentViewMode.add(mParentViewModels);
                                        lChild.add(listParentViewMode);
                                        lGroup.add(new ContactGroup(classInfo.getFName()
                                                +
											 getString(R.string.main_contact_list_parent_label),
											 classInfo.getFCID(),
											 i));
                                    }
                                    i++;
                                }
                            }
                            // Expands the first group, the teachers when present, after each
                            // rebuild.
                            if (lGroup.size() > 0) {
                                expandableListView.getRefreshableView().expandGroup(0);
                            }


                            // Notifies the adapter only after both lists are fully rebuilt.
                            contactExpandableAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        }, fsid, cid);
        threadService.execute(queryTeacherTask);
    }

}
