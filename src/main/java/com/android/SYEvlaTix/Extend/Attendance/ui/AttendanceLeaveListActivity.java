/*
 * Shows a school's leave records for one date, optionally narrowed to a class, and opens a detail
 * dialog for a chosen record. onCreate builds the views, then requests the grade list and the
 * leave list for today with no class set. Every request goes through KLApplication's doRequest
 * with a path string as tag, and onSuccess and onFailed branch on that same string. Leave-list
 * results reach the main thread through mHandler, which either replaces or appends rows depending
 * on isRefresh. A grade must be picked before a class: picking a grade fetches its classes, and
 * picking a class or a date reloads the list.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.DateTimePicker.Date.DatePickerDialog;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.BaseListAdapter;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.LeaveCustomDialog;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Extend.Attendance.Adapter.AttendanceLeaveListAdapter;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceWebParam;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.ClassInfoModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LeaveListViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LeaveViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.PageListResultOfLeaveListViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.ClassInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.GradeInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.PageListResultOfGrade;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements three pull-to-refresh listener interfaces, but initView registers only the pull-event
 * listener and the single-callback onRefresh; the two OnRefreshListener2 methods stay empty.
 */
public class AttendanceLeaveListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener<ListView> {

    private RelativeLayout rlSelTime;// 日期选择控件
    private RelativeLayout rlSelGrade;// 年级选择控件
    private RelativeLayout rlSelClass;// 班级选择控件

    private TextView tvTimeSelected;// 日期选择控件
    private TextView tvGradeSelected;// 年级选择控件
    private TextView tvClassSelected;// 班级选择控件

    private ImageView mTipsImageView;

    private TitleBar titleBar;
    private PullToRefreshListView mAttendanceLeaveLv;// 请假记录列表
    private AttendanceLeaveListAdapter mAttendanceLeaveListAdapter;
    /**
     * Rows backing the adapter; the handler fills this list in place and then calls
     * notifyDataSetChanged.
     */
    private List<LeaveListViewModel> leaveList;
    /**
     * Classes of the current grade from the last class-list response; entry i matches
     * listClassName entry i + 1.
     */
    private List<ClassInfoModel> classInfoModels;

    /**
     * Grade names in the same order as gradeInfos, so a dialog position indexes both lists.
     */
    private List<String> listGradeName = new ArrayList<>();
    private String selectGrade = "";
    private List<GradeInfo> gradeInfos;
    /**
     * Class names shown in the class dialog, with the "全部班级" entry always at index 0.
     */
    private List<String> listClassName = new ArrayList<>();
    private String selectClass = "";

    private DatePickerDialog datePickerDialog;
    private final Calendar mCalendar = Calendar.getInstance();

    private String schoolID;
    /**
     * Stays null until a grade is picked; onClick checks it before opening the class dialog.
     */
    private String gradeId;
    /**
     * Null means no class filter, which is what "全部班级" and a new grade both set.
     */
    private String classId;
    /**
     * Date sent with the leave-list request, kept in the yyyy-MM-dd form.
     */
    private String time;


    private String leaveCustomTitle;
    private LeaveCustomDialog leaveCustomDialog;// 请假信息展示

    private List<ClassInfo> fClasses = new ArrayList<>();
    /**
     * True while a pull-started load runs; both handler cases reset it.
     */
    private boolean isRefreshing = false;
    /**
     * True makes the next result replace the list; false makes it append and report when nothing
     * more comes.
     */
    private boolean isRefresh = true;
    private String lastTime;
    /**
     * False until the first leave-list request, so only that request hides the content behind the
     * progress bar.
     */
    private boolean isFirst;

    /**
     * Layout ids of the time, grade and class selectors, in that order; initView reads them by
     * index 0, 1 and 2.
     */
    public int[] ids = new int[]{R.id.activity_main_attendance_leavelist_time_rl, R.id.activity_main_attendance_leavelist_grade_rl, R.id.activity_main_attendance_leavelist_class_rl};

    private static final int HANDLER_GET_ATTENDANCE_LEAVE_LIST_SUCCESS = 1;
    private static final int HANDLER_GET_ATTENDANCE_LEAVE_LIST_FAILED = 2;

    /**
     * Uses the main looper, so the list, tip image and progress changes below always run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HANDLER_GET_ATTENDANCE_LEAVE_LIST_SUCCESS:// 请假记录列表

                    List<LeaveListViewModel> leaveListViewModels = (List<LeaveListViewModel>) msg.obj;
                    // A null or empty result takes the else branch, so it never clears rows
                    // already shown during paging.
                    if (leaveListViewModels != null && leaveListViewModels.size() > 0) {
                        mTipsImageView.setVisibility(View.GONE);
                        mAttendanceLeaveLv.setVisibility(View.VISIBLE);
                        LogUtil.i("leaveListViewModels", JsonUtil.toJson(leaveListViewModels));
                        // After a refresh, a date change or a class change the list is replaced;
                        // otherwise the new page is added after the old rows.
                        if (isRefresh) {
                            leaveList.clear();
                            leaveList.addAll(leaveListViewModels);
                        } else {
                            leaveList.addAll(leaveListViewModels);
                        }
                        mAttendanceLeaveListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page while paging keeps the old rows and changes the footer
                        // label; an empty refresh hides the list behind the tip image.
                        if (!isRefresh) {
                            showToast("没有更多数据");
                            mAttendanceLeaveLv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.main_contact_list_pull_to_load_nodata_label));

                        } else {
                            mTipsImageView.setVisibility(View.VISIBLE);
                            mAttendanceLeaveLv.setVisibility(View.GONE);
                        }
                    }
                    // Both outcomes end the same way, so the progress bar and pull header are
                    // always closed after a result.
                    isRefreshing = false;
                    setProgressBarVisible(false);
                    setContentLayoutVisible(true);
                    mAttendanceLeaveLv.onRefreshComplete();
                    break;

                // A failure keeps the rows and visibility as they were and only ends the loading
                // state.
                case HANDLER_GET_ATTENDANCE_LEAVE_LIST_FAILED:// 请假记录列表
                    setProgressBarVisible(false);
                    setContentLayoutVisible(true);
                    isRefreshing = false;
                    mAttendanceLeaveLv.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = loadContentView(R.layout.activity_main_attendance_leavelist);
        setTitleBar();
        initView(contentView);
        // Both requests go out together; the leave list does not wait for grades, and it uses the
        // date initView set and a null class.
        getGradeList();
        getLeaveList();
    }

    /**
     * 获取请假记录
     */

    private void getLeaveList() {
        // Later calls, such as pulls or filter changes, rely on the pull header or the existing
        // list instead of the full-screen progress bar.
        if (!isFirst) {
            setProgressBarVisible(true);
            setContentLayoutVisible(false);
            isFirst = true;
        }
        // Values are positional and are paired with the parameter list passed next to them, so
        // date comes before class.
        Object[] values = new Object[]{time, classId};
        // The path string doubles as the tag that onSuccess and onFailed match, and mWebService
        // receives both outcomes.
        KLApplication.getInstance_2().doRequest(this, "Attendance/GetLeaveList", AttendanceWebParam.paraGetLeaveList, values, mWebService, mWebService);
    }

    private void getGradeList() {

        // The response rebuilds gradeInfos and listGradeName in onSuccess; a failure leaves them
        // as they were.
        Object[] values = new Object[]{schoolID, lastTime};
        KLApplication.getInstance_2().doRequest(this, "System/GetGradeList", UserWebParam.paraGetGradeList, values, mWebService, mWebService);
    }

    private void getClassList() {
        // Sends the grade id chosen in the grade dialog; the reply rebuilds listClassName and
        // classInfoModels.
        Object[] values = new Object[]{gradeId};
        KLApplication.getInstance_2().doRequest(this, "System/GetClassListByGID", AttendanceWebParam.paraGetClassListByGID, values, mWebService, mWebService);
    }

    /**
     * Opens nothing while listGradeName is empty, for example before the grade response has
     * arrived.
     */
    private void selectGrade() {

        if (listGradeName.size() > 0) {
            // The dialog works on a copy, so a later grade response that rebuilds listGradeName
            // does not change the rows already shown.
            final List<String> bsNameList = new ArrayList<String>();
            bsNameList.addAll(listGradeName);
            // 自定义适配器
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, bsNameList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses the row view built by the superclass and only changes its text size
                    // and line mode; any exception leaves that row unchanged.
                    View v = super.getView(position, convertView, parent);
                    try {
                        String itemText = getItem(position).toString();
                        TextView tv = (TextView) v;
                        tv.setText(itemText);
                        tv.setSingleLine();
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    } catch (Exception e) {
                    }

                    return v;
                }
            };
            // 创建对话框
            final Dialog filterDialog = new Dialog(this, com.EvlaTix.Core.R.style.Theme_UMDialog);
            filterDialog.setTitle("请选择");
            // 自定义对话框的内凹视图
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View fillterDialogView = layoutInflater.inflate(R.layout.my_alertdialog, null);

            ListView listView = (ListView) fillterDialogView.findViewById(R.id.mycustomdialog_lv);
            listView.setAdapter(adapter);
            // 允许列表获取焦点
            listView.setFocusable(true);
            // 设置列表点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    String item = bsNameList.get(position);
                    tvGradeSelected.setText(item);
                    selectGrade = item;

                    // The dialog position indexes gradeInfos directly, since listGradeName was
                    // built from it in the same order.
                    gradeId = gradeInfos.get(position).getFGID();
                    // The chosen class belongs to the previous grade, so it is cleared.
                    classId = null;
                    selectClass = "";
                    tvClassSelected.setText("选择班级");

                    // Only the class list is fetched here; the leave list keeps its current filter
                    // until a class or a date is chosen.
                    getClassList();
                    filterDialog.dismiss();
                }
            });
            // 设置对话框内凹视图
            filterDialog.setContentView(fillterDialogView);
            // 对话框可见
            filterDialog.show();
        }
    }

    private void selectClass() {
        // Stays closed until a class-list response has filled the names.
        if (listClassName.size() > 0) {
            final List<String> bsNameList = new ArrayList<String>();
            bsNameList.addAll(listClassName);
            // 自定义适配器
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, bsNameList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    try {
                        String itemText = getItem(position).toString();
                        TextView tv = (TextView) v;
                        tv.setText(itemText);
                        tv.setSingleLine();
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    } catch (Exception e) {
                    }

                    return v;
                }
            };
            // 创建对话框
            final Dialog filterDialog = new Dialog(this, com.EvlaTix.Core.R.style.Theme_UMDialog);
            filterDialog.setTitle("请选择");
            // 自定义对话框的内凹视图
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View fillterDialogView = layoutInflater.inflate(R.layout.my_alertdialog, null);

            ListView listView = (ListView) fillterDialogView.findViewById(R.id.mycustomdialog_lv);
            listView.setAdapter(adapter);
            // 允许列表获取焦点
            listView.setFocusable(true);
            // 设置列表点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    String item = bsNameList.get(position);
                    tvClassSelected.setText(item);
                    selectClass = item;
                    // 第一项为“全部班级”，其余项与班级列表错开一位
                    if (position - 1 < classInfoModels.size()) {
                        if (position > 0) {
                            classId = classInfoModels.get(position - 1).getFCID();
                        } else {
                            classId = null;
                        }

                    }

                    // A new class filter replaces the rows instead of appending to them.
                    isRefresh = true;
                    getLeaveList();

                    filterDialog.dismiss();
                }
            });
            // 设置对话框内凹视图
            filterDialog.setContentView(fillterDialogView);
            // 对话框可见
            filterDialog.show();
        }
    }


    /**
     * 初始化视图
     */
    private void initView(View contentView) {
        // School id for the grade-list request, read before onCreate sends that request.
        schoolID = UserUtil.getInstance().getSchoolID();
        rlSelTime = (RelativeLayout) contentView.findViewById(ids[0]);
        rlSelGrade = (RelativeLayout) contentView.findViewById(ids[1]);
        rlSelClass = (RelativeLayout) contentView.findViewById(ids[2]);

        tvTimeSelected = (TextView) contentView.findViewById(R.id.activity_main_attendance_leavelist_time_tv);


        // Today's date is the starting filter, and it is shown in the time selector.
        time = DateUtil.getNow("yyyy-MM-dd");
        tvTimeSelected.setText(time);
        mTipsImageView = (ImageView) contentView.findViewById(R.id.loadTips_imageview);

        // The picker opens on the date mCalendar held when the activity was created, not on the
        // date picked last.
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear counts from zero, so index 2 becomes "03" after adding one and
                // padding.
                tvTimeSelected.setText(DateUtil.pad(year) + "-" + DateUtil.pad(monthOfYear + 1) + "-" + DateUtil.pad(dayOfMonth));
                // The list follows the picked date, as a new class filter does.
                time = tvTimeSelected.getText().toString().trim();
                isRefresh = true;
                getLeaveList();
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

        tvGradeSelected = (TextView) contentView.findViewById(R.id.activity_main_attendance_leavelist_grade_tv);
        tvClassSelected = (TextView) contentView.findViewById(R.id.activity_main_attendance_leavelist_class_tv);

        mAttendanceLeaveLv = (PullToRefreshListView) contentView.findViewById(R.id.activity_main_attendance_leavelist_lv);

        leaveList = new ArrayList<>();
        mAttendanceLeaveListAdapter = new AttendanceLeaveListAdapter(mContext, leaveList);
        // Tapping the item's icon does the same as tapping the row: it stores the dialog title and
        // requests that leave's details.
        mAttendanceLeaveListAdapter.setOnInViewClickListener(R.id.attendance_leavelist_item_iv, new BaseListAdapter.onInternalClickListener() {
            @Override
            public void OnClickListener(View parentV, View v, Integer position, Object values) {

                LeaveListViewModel leaveListViewModel = (LeaveListViewModel) values;
                leaveCustomTitle = leaveListViewModel.getFClassName() + " " + leaveListViewModel.getFStudentName();
                getLeaveInfo(leaveListViewModel.getFLID());
            }
        });

        mAttendanceLeaveLv.setScrollingWhileRefreshingEnabled(true);
        // Only pulling down is enabled, so onRefresh sees the header, even though footer labels
        // are set below.
        mAttendanceLeaveLv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mAttendanceLeaveLv.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.main_contact_list_pull_to_load_pull_label));
        mAttendanceLeaveLv.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.main_contact_list_pull_to_load_loading_label));
        mAttendanceLeaveLv.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.main_contact_list_pull_to_load_release_label));
        mAttendanceLeaveLv.setOnPullEventListener(this);
        // The cast picks the single-callback interface, so every pull arrives at onRefresh.
        mAttendanceLeaveLv.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) this);
        mAttendanceLeaveLv.setAdapter(mAttendanceLeaveListAdapter);
        // Row taps reach this activity's onItemClick, which fetches the tapped leave's details.
        mAttendanceLeaveLv.setOnItemClickListener(this);
        // The tip image shows until a non-empty leave list arrives.
        mTipsImageView.setVisibility(View.VISIBLE);
        mAttendanceLeaveLv.setVisibility(View.GONE);
    }

    /**
     * 设置标题栏
     */
    private void setTitleBar() {
        // 开启titlebar显示功能
        setTitleBarVisible(true);
        // 设置标题栏显示
        showTitleBar(true, true, false);
        // Back uses the left button, handled in onLeftClick; the middle and right buttons do
        // nothing.
        titleBar = getTitleBar();
        titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titleBar.setMiddleText("请假记录");
    }

    /**
     * The title comes from leaveCustomTitle, which the last row or icon tap set before requesting
     * the details.
     */
    private void showLeaveDialog(LeaveViewModel leave) {


        // Its listener dismisses the dialog through this field, so the field must hold it until it
        // closes.
        leaveCustomDialog = new LeaveCustomDialog(AttendanceLeaveListActivity.this,
                leaveCustomTitle, leave, R.style.MyDialog,
                new LeaveCustomDialog.DialogListener() {

                    @Override
                    public void onFinish() {
                        leaveCustomDialog.dismiss();
                    }
                });
        leaveCustomDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // Positions include the list's pull header row, so position 1 is adapter item 0.
        LeaveListViewModel leaveListViewModel = mAttendanceLeaveListAdapter.getItem(position - 1);

        leaveCustomTitle = leaveListViewModel.getFClassName() + " " + leaveListViewModel.getFStudentName();
        getLeaveInfo(leaveListViewModel.getFLID());
    }


    /**
     * The reply opens the detail dialog in onSuccess; a failure shows its error message as a
     * toast.
     */
    private void getLeaveInfo(String leaveId) {
        Object[] values = new Object[]{leaveId};
        KLApplication.getInstance_2().doRequest(this, "Attendance/GetLeaveInfo", AttendanceWebParam.paraGetLeaveInfo, values, mWebService, mWebService);
    }


    @Override
    public void onSuccess(String mTag, MciResult response) {

        // Each branch parses the response into its own type; any content that is null is skipped,
        // apart from the leave list.
        if (mTag.equals("Attendance/GetLeaveList")) {
            Type zipType = new TypeToken<PageListResultOfLeaveListViewModel>() {
            }.getType();
            // A response with no content is posted to the handler as a failure.
            if (response.getContent() != null) {
                // The next line casts the content to the parsed type, so this call is expected to
                // leave the content as that type.
                RequestHelper.pharseZipResult(response, zipType);
                PageListResultOfLeaveListViewModel pageListResultOfLeaveListViewModel = (PageListResultOfLeaveListViewModel) response.getContent();
                List<LeaveListViewModel> leaveListViewModels = pageListResultOfLeaveListViewModel.getData();

                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_GET_ATTENDANCE_LEAVE_LIST_SUCCESS;
                msg.obj = leaveListViewModels;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(HANDLER_GET_ATTENDANCE_LEAVE_LIST_FAILED);
            }
        } else if (mTag.equals("System/GetGradeList")) {
            Type zipType = new TypeToken<PageListResultOfGrade>() {
            }.getType();
            if (response.getContent() != null) {
                RequestHelper.pharseZipResult(response, zipType);
                PageListResultOfGrade pageListResultOfGrade = (PageListResultOfGrade) response.getContent();

                // Replaces the grades outright; listGradeName is cleared and rebuilt so both lists
                // keep the same order.
                this.gradeInfos = pageListResultOfGrade.getData();

                listGradeName.clear();
                for (GradeInfo g : gradeInfos) {

                    listGradeName.add(g.getFName());
                }

            }
        } else if (mTag.equals("Attendance/GetLeaveInfo")) {
            Type zipType = new TypeToken<LeaveViewModel>() {
            }.getType();
            if (response.getContent() != null) {
                // Parsed into a single leave record rather than a paged result.
                RequestHelper.pharseZipResult(response, zipType);

                LeaveViewModel leaveViewModel = (LeaveViewModel) response.getContent();
                showLeaveDialog(leaveViewModel);
            }
        } else if (mTag.equals("System/GetClassListByGID")) {
            // Unlike the grade and leave lists, the class list comes as a plain list with no page
            // wrapper.
            Type zipType = new TypeToken<List<ClassInfoModel>>() {
            }.getType();
            if (response.getContent() != null) {
                RequestHelper.pharseZipResult(response, zipType);
                List<ClassInfoModel> caClassesList = (List<ClassInfoModel>) response.getContent();

                this.classInfoModels = caClassesList;
                listClassName.clear();
                // The "all classes" entry goes first, which shifts every class one position from
                // classInfoModels.
                listClassName.add("全部班级");
                for (ClassInfoModel c : caClassesList) {

                    listClassName.add(c.getFName());
                }

            }
        }
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {

        // Goes through the handler like a successful load, so the loading state also ends on the
        // main thread.
        if (mTag.equals("Attendance/GetLeaveList")) {
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_GET_ATTENDANCE_LEAVE_LIST_FAILED;
            mHandler.sendMessage(msg);
        } else if (mTag.equals("System/GetGradeList")) {

        } else if (mTag.equals("Attendance/GetLeaveInfo")) {
            // Detail and class failures only show the server message when there is one.
            if (errorMsg != null) {
                showToast(errorMsg);
            }
        } else if (mTag.equals("System/GetClassListByGID")) {
            if (errorMsg != null) {
                showToast(errorMsg);
            }
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids match those in the ids array, one case per filter selector.
        switch (v.getId()) {
            case R.id.activity_main_attendance_leavelist_time_rl:
                String tag = "";
                // The tag passed to show is an empty string.
                datePickerDialog.show(getFragmentManager(), tag);

                break;
            case R.id.activity_main_attendance_leavelist_grade_rl:
                selectGrade();
                break;
            case R.id.activity_main_attendance_leavelist_class_rl:
                // Classes depend on the selected grade, so the class dialog needs a grade id
                // first.
                if (StringUtils.isNull(gradeId)) {

                    showToast("请先选择年级!");
                } else {
                    selectClass();

                }
                break;
            default:
                break;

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

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull that arrives while a load is still running is closed at once rather than sending
        // another request.
        if (!isRefreshing) {
            isRefreshing = true;
            // A header pull reloads the list from the start; the footer branch only switches the
            // list to append mode.
            if (mAttendanceLeaveLv.isHeaderShown()) {
                isRefresh = true;
                LogUtil.d("下拉刷新");
                getLeaveList();
                // Keeps the header in its refreshing state until the handler calls
                // onRefreshComplete.
                mAttendanceLeaveLv.setRefreshing();
            } else if (mAttendanceLeaveLv.isFooterShown()) {
                LogUtil.d("上拉加载");
                isRefresh = false;
            }
        } else {
            mAttendanceLeaveLv.onRefreshComplete();
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Each time the pull reaches the pull-to-refresh state, the header label shows the current
        // time in the month-day-hour format.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            SimpleDateFormat mDateFormat = new SimpleDateFormat(
                    getString(R.string.main_contact_list_month_day_hour_mm));
            String date = mDateFormat.format(new Date());

            String last_update_time = getString(R.string.main_contact_list_pull_last_update_time_label);
            String label = last_update_time + date;
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }

}
