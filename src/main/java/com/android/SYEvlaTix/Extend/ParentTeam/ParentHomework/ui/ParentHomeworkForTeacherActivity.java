/*
 * Shows a teacher's homework as a paged pull-to-refresh list and opens detail, course-detail or
 * publish screens from it. onCreate builds the title bar and list, reads the teacher id and
 * requests page 1. Pulling down, pulling up or receiving the refresh broadcast sends another
 * request. onSuccess and onFailed post messages to mHandler on the main looper, which merges the
 * page into hwTeacherList and clears the in-flight flag. The fields page, isRefresh and
 * isRefreshing are shared between the pull callbacks and the handler, so each request's outcome is
 * read against the mode that started it.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.BaseListAdapter;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.Adapter.HomeWorkForTeacherAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForTeacherViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.MciHomeworkListForTeacher;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.ParentHomeworkWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParentHomeworkForTeacherActivity extends BaseActivity implements
        PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mHomeworkForTeacherLv; // 家园作业list
    private ImageView mTipsImageView;// 无数据时显示提示

    private HomeWorkForTeacherAdapter mHomeWorkForTeacherAdapter; // 老师的家园作业的适配器
    private List<HomeworkListForTeacherViewModel> hwTeacherList; // 老师家园作业的list

    private TitleBar titleBar;
    /**
     * handleReceiver matches any incoming action that ends with this entry, and treats it like a
     * pull-down.
     */
    private String[] actionArray = { "homeworklist.refresh" };
    private static final int HANDLER_GET_HOMEWORK_LIST_TEACHER_SUCCESS = 1;
    private static final int HANDLER_GET_HOMEWORK_LIST_TEACHER_FAILED = 2;
    /**
     * page is 1-based and rows is the page size; both go straight into the request values, so page
     * 3 asks for items 21 to 30.
     */
    private int page = 1, rows = 10;
    /**
     * Blocks overlapping requests: the pull callbacks set it and the handler clears it on both
     * success and failure, so a pull made while a request is in flight is ignored.
     */
    private boolean isRefreshing = false;
    /**
     * True means the next result replaces the list; false means it is appended. It also chooses
     * the empty-result display and whether a failure rolls the page back.
     */
    private boolean isRefresh = true;
    private String teacherId; // 老师ID
    /**
     * Stays false until the first request, so the full-screen progress view is shown only once.
     */
    private boolean isFirst; // 判断是否是第一加载

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = loadContentView(R.layout.activity_main_homework_teacher);
        setTitleBar(); // 设置标题栏
        initeView(view); // 初始化控件

        // Must be read before getHomeWorkListForTeacher, which puts teacherId into the request
        // values.
        teacherId = UserUtil.getInstance().getFUID();
        getHomeWorkListForTeacher();// 加载数据

        registerReceiver(actionArray);
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Routed through onPullDownToRefresh so a broadcast arriving mid-request is dropped by the
        // isRefreshing guard.
        if (intent.getAction().endsWith(actionArray[0])) {
            onPullDownToRefresh(mHomeworkForTeacherLv);
        }
    }

    // 接口
    private void getHomeWorkListForTeacher() {
        if (!isFirst) {
            // 一进入该页面显示正在加载
            setProgressBarVisible(true);
            setContentLayoutVisible(false);
            isFirst = true;
        }
        // 对于的接口来填写param
        Object[] values = new Object[] { teacherId, page, rows };// 参数的值 这里写上面参数对应的值
        // The method path given here is also the tag that onSuccess compares, so the two strings
        // must stay equal.
        KLApplication.getInstance_2().doRequest(this, "Homework/GetHomeworkListForTeacher",
                ParentHomeworkWebParam.paraGetHomeworkListForTeacher, values, mWebService, mWebService);
    }

    // 返回数据
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case HANDLER_GET_HOMEWORK_LIST_TEACHER_SUCCESS:
                List<HomeworkListForTeacherViewModel> homeworkListForTeacherViewModels = (List<HomeworkListForTeacherViewModel>) msg
                        .obj;
                // A null list, for example when getData returned null, takes the same path as an
                // empty page.
                if (homeworkListForTeacherViewModels != null && homeworkListForTeacherViewModels.size() > 0) {
                    mTipsImageView.setVisibility(View.GONE);
                    mHomeworkForTeacherLv.setVisibility(View.VISIBLE);
                    LogUtil.i("homeworkListForTeacherViewModels", JsonUtil.toJson(homeworkListForTeacherViewModels));
                    if (isRefresh) {
                        hwTeacherList.clear();
                        hwTeacherList.addAll(homeworkListForTeacherViewModels);
                    } else {
                        hwTeacherList.addAll(homeworkListForTeacherViewModels);
                    }
                    mHomeWorkForTeacherAdapter.notifyDataSetChanged();
                } else {

                    // An empty page on load-more keeps the current items and changes the footer
                    // label. An empty page on refresh hides the list and shows the tip image.
                    if (!isRefresh) {
                        showToast("没有更多数据");
                        mHomeworkForTeacherLv.getLoadingLayoutProxy(false, true).setPullLabel(
                                getString(R.string.main_contact_list_pull_to_load_nodata_label));
                    } else {
                        mTipsImageView.setVisibility(View.VISIBLE);
                        mHomeworkForTeacherLv.setVisibility(View.GONE);
                    }
                }
                // These resets run for both empty and non-empty results, so the spinner and pull
                // indicator always close.
                isRefreshing = false;
                setProgressBarVisible(false);
                setContentLayoutVisible(true);
                mHomeworkForTeacherLv.onRefreshComplete();
                break;
            case HANDLER_GET_HOMEWORK_LIST_TEACHER_FAILED:
                // Undoes the increment from onPullUpToRefresh. If page 2 fails, page returns to 1
                // and the next pull-up asks for page 2 again.
                if (!isRefresh) {
                    page--;
                }
                setProgressBarVisible(false);
                setContentLayoutVisible(true);
                isRefreshing = false;
                mHomeworkForTeacherLv.onRefreshComplete();
                break;
            default:
                break;
            }
        }
    };

    private void initeView(View view) {

        mTipsImageView = (ImageView) findViewById(R.id.loadTips_imageview);

        // The tip image is looked up from the activity, while the list comes from the inflated
        // content view.
        mHomeworkForTeacherLv = (PullToRefreshListView) view.findViewById(R.id.activity_main_homework_teacher_lv);
        hwTeacherList = new ArrayList<HomeworkListForTeacherViewModel>();
        // The adapter holds this same list instance, so the handler's clear and addAll calls
        // followed by notifyDataSetChanged are what refresh the rows.
        mHomeWorkForTeacherAdapter = new HomeWorkForTeacherAdapter(mContext, hwTeacherList);
        // A tap on the row's right icon always opens the teacher detail screen with the item
        // serialized. A tap elsewhere on the row goes through onItemClick instead.
        mHomeWorkForTeacherAdapter.setOnInViewClickListener(R.id.homework_teacher_item_right_iv,
                new BaseListAdapter.onInternalClickListener() {
                    @Override
                    public void OnClickListener(View parentV, View v, Integer position, Object values) {
                        HomeworkListForTeacherViewModel hwLTVM = (HomeworkListForTeacherViewModel) values;
                        Intent toHomeworkDetail = new Intent();
                        Bundle bdl = new Bundle();
                        bdl.putSerializable("show_homework_list_teacher", hwLTVM);
                        toHomeworkDetail.putExtras(bdl);
                        startKLActivity(ParentHomeworkForTeacherDetailActivity.class, toHomeworkDetail);
                    }
                });

        mHomeworkForTeacherLv.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables the header and the footer, so both onPullDownToRefresh and
        // onPullUpToRefresh can fire.
        mHomeworkForTeacherLv.setMode(PullToRefreshBase.Mode.BOTH);
        // The (false, true) proxy is the footer (load-more) layout, so these labels only affect
        // pulling up.
        mHomeworkForTeacherLv.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.main_contact_list_pull_to_load_pull_label));
        mHomeworkForTeacherLv.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.main_contact_list_pull_to_load_loading_label));
        mHomeworkForTeacherLv.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.main_contact_list_pull_to_load_release_label));
        mHomeworkForTeacherLv.setOnPullEventListener(this);
        mHomeworkForTeacherLv.setOnRefreshListener(this);
        mHomeworkForTeacherLv.setAdapter(mHomeWorkForTeacherAdapter);
        mHomeworkForTeacherLv.setOnItemClickListener(this);
    }

    private void setTitleBar() {
        setTitleBarVisible(true);
        showTitleBar(true, true, true);
        titleBar = getTitleBar();
        titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titleBar.setRightBackgroundResource(R.drawable.btn_bar_release);
        titleBar.setMiddleText("家庭作业");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The pull-to-refresh list occupies position 0 with its header row, so clicked position 1
        // maps to adapter item 0.
        HomeworkListForTeacherViewModel hwLTVM = mHomeWorkForTeacherAdapter
                .getItem(position - 1);

        // Users who can publish homework go to the course detail screen keyed by the homework id.
        // Other users get the teacher detail screen with the whole item.
        if (UserUtil.getInstance().isPublishHomework()) {
            Intent intent = new Intent();
            intent.putExtra("workId", hwLTVM.getFHWID());
            intent.putExtra("type", 2);
            this.startKLActivity(ParentHomeworkCourseDetailActivity.class, intent);
        } else {
            Intent toHomeworkDetail = new Intent();
            Bundle bdl = new Bundle();
            bdl.putSerializable("show_homework_list_teacher", hwLTVM);
            toHomeworkDetail.putExtras(bdl);
            startKLActivity(ParentHomeworkForTeacherDetailActivity.class, toHomeworkDetail);
        }

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {
        // The right title-bar button, set up with the release drawable, opens the publish screen.
        Class<ParentHomeworkPublishActivity> c = ParentHomeworkPublishActivity.class;
        Intent intent = new Intent();
        this.startKLActivity(c, intent);
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        // Only responses from the homework-list request are handled; other tags are ignored.
        if (mTag.equals("Homework/GetHomeworkListForTeacher")) {
            Type zipType = new TypeToken<MciHomeworkListForTeacher>() {
            }.getType();

            if (response.getContent() != null) {
                // After this call the content is read as the decoded MciHomeworkListForTeacher, so
                // the cast depends on it; the failure message is posted when the content is null.
                RequestHelper.pharseZipResult(response, zipType);

                MciHomeworkListForTeacher mciHomeworkListForTeacher = (MciHomeworkListForTeacher) response
                        .getContent();
                // The handler treats a null result as an empty page.
                List<HomeworkListForTeacherViewModel> homeworkListForParentViewModels = mciHomeworkListForTeacher
                        .getData();
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_GET_HOMEWORK_LIST_TEACHER_SUCCESS;
                msg.obj = homeworkListForParentViewModels;
                mHandler.sendMessage(msg);
            } else {
                // A response with no content is handled as a failure, so the page rollback and
                // flag reset still happen.
                mHandler.sendEmptyMessage(HANDLER_GET_HOMEWORK_LIST_TEACHER_FAILED);
            }
        }
    }

    @Override
    public void onFailed(String mTag, String error) {
        // The toast appears only when there is error text, but the failure message is posted
        // either way so the refresh state is reset.
        if (error != null) {
            showToast(error);
        }
        Message msg = mHandler.obtainMessage();
        msg.what = HANDLER_GET_HOMEWORK_LIST_TEACHER_FAILED;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
            PullToRefreshBase.Mode direction) {
        // Only the pull-to-refresh state updates the label. It shows the current time, formatted
        // with the month-day-hour pattern from resources.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            SimpleDateFormat format = new SimpleDateFormat(getString(R.string.main_contact_list_month_day_hour_mm));
            String date = format.format(new Date());
            String last_update_time = getString(R.string.main_contact_list_pull_last_update_time_label);
            String label = last_update_time + date;
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignored while a request is pending; otherwise this starts a fresh replace-mode load from
        // page 1.
        if (!isRefreshing) {
            isRefreshing = true;
            isRefresh = true;
            LogUtil.d("下拉刷新");
            page = 1;
            getHomeWorkListForTeacher();
            // Shows the refreshing indicator even when this call comes from the broadcast rather
            // than a gesture.
            mHomeworkForTeacherLv.setRefreshing();
        }
    }

    // 加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isRefreshing) {
            isRefreshing = true;
            isRefresh = false;
            LogUtil.d("上拉加载");
            // Incremented before the request so the next page is asked for; the failure branch in
            // mHandler decrements it again.
            page++;
            getHomeWorkListForTeacher();
            mHomeworkForTeacherLv.setRefreshing();
        }
    }

}
