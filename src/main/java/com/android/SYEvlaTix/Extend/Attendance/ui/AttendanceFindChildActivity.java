/*
 * Shows where a student is now on a map and lists where the student was in a chosen time window.
 * onCreate reads the student id and builds the views, and opening the current-location tab sends
 * GetCurrentPosition. Server callbacks go to onSuccess or onFailed, which post what-coded messages
 * to mHandler on the main looper. A current-position result sets posX, posY and keyWord and then
 * calls init, which prepares the map and either reverse geocodes the coordinates or geocodes the
 * address. For the history list, picking a date and then a time sets endTime and startTime, and a
 * pull-down refresh sends the same window again.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Location.AMapUtil;
import com.EvlaTix.Core.Widget.DateTimePicker.Date.DatePickerDialog;
import com.EvlaTix.Core.Widget.DateTimePicker.Time.RadialPickerLayout;
import com.EvlaTix.Core.Widget.DateTimePicker.Time.TimePickerDialog;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Core.Utils.ViewUtils;
import com.android.SYEvlaTix.Extend.Attendance.Adapter.AttendanceFindChildAddressListAdapter;
import com.android.SYEvlaTix.Extend.Attendance.Adapter.AttendanceFindChildHisAddressListAdapter;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceWebParam;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LocatingViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * Description：出勤考勤 找孩子
 */
public class AttendanceFindChildActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener,
        PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener2<ListView> {

    private FrameLayout flCurrent;
    private LinearLayout llHistroy;
    private RelativeLayout rlSelectTime;
    private EditText etSelectTime;
    private MapView mMapView;
    /**
     * Set lazily in init from the MapView, so it stays null until the first current-position
     * result is handled; both geocoding callbacks dereference it and rely on init having run.
     */
    private AMap aMap;
    /**
     * Recreated with this activity as listener on every init call, so each later current-position
     * result builds a fresh search object.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Blue marker moved by forward geocoding results in onGeocodeSearched.
     */
    private Marker geoMarker;
    /**
     * Red marker moved by reverse geocoding results in onRegeocodeSearched.
     */
    private Marker regeoMarker;
    /**
     * Last point sent to reverse geocoding; onRegeocodeSearched centres the camera and red marker
     * on this field rather than on coordinates from the result.
     */
    private LatLonPoint latLonPoint;
    private ListView lvAddress;

    private TextView tvCurrent;
    private TextView tvHistory;
    private LinearLayout llButtonBottom;
    private TitleBar titleBar;

    private List<LocatingViewModel> locatingViewModelList;
    private AttendanceFindChildAddressListAdapter mAttendanceFindChildAddressListAdapter;
    private List<LocatingViewModel> hisLocatingViewModelList;
    private AttendanceFindChildHisAddressListAdapter mAttendanceFindChildHisAddressListAdapter;
    private PullToRefreshListView lvHistroyAddress;

    /**
     * Written only by onRegeocodeSearched; onGeocodeSearched builds a local variable of the same
     * name instead.
     */
    private String addressName;
    private ImageView mTipsImageView;

    /**
     * Blocks overlapping pull-down history requests; both history outcomes in mHandler set it back
     * to false.
     */
    private boolean isRefreshing = false;
    private boolean isRefresh = true;

    /**
     * Stays null when UserUtil has no id, and is sent as the first request value either way.
     */
    private String studentId;

    /**
     * posX holds the server's lat and posY its lng; a value of 0 counts as unknown and sends init
     * to address-based geocoding.
     */
    private double posX = 0;
    private double posY = 0;

    /**
     * Full text of the time field after both pickers, such as the date part followed by a space
     * and HH:mm.
     */
    private String endTime;
    private String startTime;
    /**
     * Reset to false by the time picker so an explicitly chosen window shows the loading dialog,
     * while later pull-down refreshes run without it.
     */
    private boolean isFirstRefresh;//是否已显示过历史位置加载框

    /**
     * Replaced by the server's address on each current-position result; used only when a
     * coordinate is 0.
     */
    private String keyWord = "";//搜索关键字

    /**
     * Both picker listeners act only when this is 1, and onClick sets it to 1 before opening the
     * date picker.
     */
    private int pickerType = 1;

    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog24h;
    /**
     * Read once when the activity is built, so both pickers open on the date and time the activity
     * was created.
     */
    private final Calendar mCalendar = Calendar.getInstance();

    public static final int ADDRESS_MODE_CURRENT = 1;
    public static final int ADDRESS_MODE_HISTORY = 2;
    /**
     * Holds the tab last chosen through switchAddressMode, ADDRESS_MODE_CURRENT or
     * ADDRESS_MODE_HISTORY.
     */
    private int mAddressType;
    /**
     * Makes opening the current tab fetch the position only the first time; later fetches come
     * from the title bar's right button.
     */
    private boolean isFirst;

    /**
     * Values for Message.what that onSuccess and onFailed use to tell mHandler which result it is
     * getting.
     */
    private static final int HANDLER_GET_CURRENTPOSITION_SUCCESS = 1;
    private static final int HANDLER_GET_CURRENTPOSITION_FAILED = 2;
    private static final int HANDLER_GET_HISTORYPOSITION_SUCCESS = 3;
    private static final int HANDLER_GET_HISTORYPOSITION_FAILED = 4;

    public int[] ids = new int[]{R.id.activity_main_attendance_findchild_tv_current, R.id.activity_main_attendance_findchild_tv_history,
            R.id.activity_main_attendance_findchild_et_time};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = loadContentView(R.layout.activity_main_attendance_findchild);
        setContentLayoutVisible(true);

        // Must run before initView, because initView ends by opening the current tab, which at
        // once sends a request with studentId.
        if (UserUtil.getInstance().getFSDID() != null) {
            studentId = UserUtil.getInstance().getFSDID();
        }
        setTitleBar();
        initView(view, savedInstanceState);

    }

    /**
     * The right title text acts as a refresh button: onRightClick sends it to getCurrentPosition.
     * The 10 dp padding is turned into pixels for this screen's density.
     */
    private void setTitleBar() {
        setTitleBarVisible(true);
        this.showTitleBar(true, true, true);
        titleBar = getTitleBar();
        titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titleBar.setMiddleText("找孩子");
        titleBar.setRightText("刷新");
        int padding = DensityUtil.fromDPToPix(mContext, 10);
        titleBar.setRightPadding(padding, 0, padding, 0);
        titleBar.setRightMargin(padding, padding);
        titleBar.setRightTextSize(18f);
        titleBar.setRightBackgroundResource(R.drawable.textview_style);
    }

    private void initView(View view, Bundle savedInstanceState) {
        llButtonBottom = (LinearLayout) view.findViewById(R.id.activity_main_attendance_findchild_textview_layout);
        tvCurrent = (TextView) view.findViewById(R.id.activity_main_attendance_findchild_tv_current);
        tvHistory = (TextView) view.findViewById(R.id.activity_main_attendance_findchild_tv_history);
        flCurrent = (FrameLayout) view.findViewById(R.id.activity_main_attendance_findchild_current_content);
        mMapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView gets the saved state here, before the resume, pause, save and destroy calls
        // that the lifecycle methods below forward to it.
        mMapView.onCreate(savedInstanceState);

        lvAddress = (ListView) view.findViewById(R.id.activity_main_attendance_findchild_address_lv);
        // The adapter keeps this list instance; mHandler clears and refills it in place and then
        // calls notifyDataSetChanged, so the field must not be reassigned.
        locatingViewModelList = new ArrayList<LocatingViewModel>();
        mAttendanceFindChildAddressListAdapter = new AttendanceFindChildAddressListAdapter(mContext, locatingViewModelList);
        lvAddress.setAdapter(mAttendanceFindChildAddressListAdapter);

        llHistroy = (LinearLayout) view.findViewById(R.id.activity_main_attendance_findchild_histroy_content);
        etSelectTime = (EditText) view.findViewById(R.id.activity_main_attendance_findchild_et_time);
        rlSelectTime = (RelativeLayout) view.findViewById(R.id.activity_main_attendance_findchild_rl_time);
        // The date picker writes year-month-day into the field, adding 1 to the zero-based
        // Calendar month (monthOfYear 0 becomes month 1), and then opens the time picker to
        // complete the value.
        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    String tag;

                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

                        if (pickerType == 1) {
                            etSelectTime.setText(DateUtil.pad(year)
                                    + "-" + DateUtil.pad(monthOfYear + 1) + "-" + DateUtil.pad(dayOfMonth));

                            timePickerDialog24h.show(getFragmentManager(), tag);
                        }

                    }
                }, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));

        // The 24-hour time picker appends " HH:mm" to the date already in the field, so it depends
        // on the date picker having just replaced the field text.
        timePickerDialog24h = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {


                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                        if (pickerType == 1) {
                            etSelectTime.setText(etSelectTime.getText().toString() + " " + DateUtil.pad(hourOfDay) + ":" + DateUtil.pad(minute));

                            endTime = etSelectTime.getText().toString().trim();

                            try {
                                // If DateUtil throws, startTime keeps its earlier value, null on
                                // the first pick, and the request below is still sent.
                                startTime = DateUtil.beforeTwoHourToNowDate(endTime);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Lets getHistoricalPosition show its loading dialog again for this
                            // newly chosen window.
                            isFirstRefresh = false;
                            getHistoricalPosition();
                        }

                    }
                }, mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE), true);


        mTipsImageView = (ImageView) view.findViewById(R.id.loadTips_imageview);
        lvHistroyAddress = (PullToRefreshListView) view.findViewById(R.id.activity_main_attendance_findchild_histroy_address_lv);
        hisLocatingViewModelList = new ArrayList<>();
        mAttendanceFindChildHisAddressListAdapter = new AttendanceFindChildHisAddressListAdapter(mContext, hisLocatingViewModelList);
        lvHistroyAddress.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down is enabled, so onPullUpToRefresh is never expected to fire.
        lvHistroyAddress.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        lvHistroyAddress.setOnPullEventListener(this);
        lvHistroyAddress.setOnRefreshListener(this);
        lvHistroyAddress.setAdapter(mAttendanceFindChildHisAddressListAdapter);
        // mTipsImageView also serves as the list's empty view, and mHandler shows or hides it
        // directly after each history result.
        lvHistroyAddress.setEmptyView(mTipsImageView);

        // Opening the current tab first triggers the one-time getCurrentPosition through the
        // isFirst check.
        switchAddressMode(ADDRESS_MODE_CURRENT);


    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Markers are added only when the map is first obtained; later calls reuse them and only
        // move them.
        if (aMap == null) {
            aMap = mMapView.getMap();
            geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
            regeoMarker = aMap
                    .addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Both coordinates must be non-zero; if either is 0 the server address in keyWord is
        // geocoded instead.
        if (posX != 0 && posY != 0) {


            // 纬度应小于经度，若顺序颠倒则交换
            if (posX > posY) {
                // For example posX 116.4 and posY 39.9 give LatLonPoint(39.9, 116.4), with the
                // smaller value treated as latitude.
                latLonPoint = new LatLonPoint(posY, posX);
            } else {
                latLonPoint = new LatLonPoint(posX, posY);
            }

            getAddress(latLonPoint);
        } else {
            getLatlon(keyWord);
        }


    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // The MapView is destroyed after the base activity's teardown, matching the order of the
        // other forwarded lifecycle calls.
        super.onDestroy();
        mMapView.onDestroy();
    }


    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Only result code 0 is handled here; any other code is ignored silently, unlike the
        // reverse callback below.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first matching address is used; the camera zooms to level 15 on it and
                // the blue marker moves there before the toast shows the point and formatted
                // address.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                geoMarker.setPosition(AMapUtil.convertToLatLng(address
                        .getLatLonPoint()));
                String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress();
                ToastUtils.showMessage(this, addressName);
            }
        }
    }

    /**
     * 逆地理编码查询回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On code 0 with a formatted address, "附近" is appended, then the camera and red marker
        // move to the queried latLonPoint. A missing address shows no_result.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint), 15));
                regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
                ToastUtils.showMessage(this, addressName);
            } else {
                ToastUtils.showMessage(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtils.showMessage(this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtils.showMessage(this, R.string.error_key);
        } else {
            ToastUtils.showMessage(this, getString(R.string.error_other) + rCode);
        }
    }

    /**
     * 地址名称搜索
     *
     * @param name
     */
    public void getLatlon(final String name) {
        // geocoderSearch must already exist, so this works only after init; the answer arrives in
        // onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(name, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    /**
     * 地址坐标搜索
     *
     * @param latLonPoint
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Searches within 200 metres of the point in the AMAP coordinate system; the answer
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标系类型
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Marks the chosen tab button as pressed and the other as default, then shows one content area
     * and hides the other. An unknown mode is stored in mAddressType but changes no views.
     */
    private void switchAddressMode(int mode) {
        mAddressType = mode;
        switch (mAddressType) {
            case ADDRESS_MODE_CURRENT:
                tvHistory.setBackgroundColor(getResources().getColor(R.color.button_color_default));
                tvCurrent.setBackgroundColor(getResources().getColor(R.color.button_color_pressed));
                ViewUtils.setGone(flCurrent, false);
                ViewUtils.setGone(llHistroy, true);
                showTitleBar(true, true, true);
                if (!isFirst) {
                    isFirst = true;
                    getCurrentPosition();
                }

                break;
            case ADDRESS_MODE_HISTORY:
                tvCurrent.setBackgroundColor(getResources().getColor(R.color.button_color_default));
                tvHistory.setBackgroundColor(getResources().getColor(R.color.button_color_pressed));

                ViewUtils.setGone(flCurrent, true);
                ViewUtils.setGone(llHistroy, false);
                showTitleBar(true, true, false);

                break;
        }
    }

    /**
     * 重新获取当前位置
     */
    private void getCurrentPosition() {
        // The dialog is dismissed in onSuccess or onFailed. The request tag string is compared in
        // both of those methods, so all three places must use the same text.
        showDialogByStr("正在获取位置，请稍候...");
        Object[] values = new Object[]{studentId};
        KLApplication.getInstance_2().doRequest(this, "Attendance/GetCurrentPosition", AttendanceWebParam.paraGetCurrentPosition, values, mWebService, mWebService);

    }

    /**
     * 获取历史位置
     */
    private void getHistoricalPosition() {
        // The dialog shows only when isFirstRefresh is false; it is then set so pull-down
        // refreshes that follow don't show it again.
        if (!isFirstRefresh) {
            showDialogByStr("正在获取历史位置，请稍候...");
            isFirstRefresh = true;
        }
        Object[] values = new Object[]{studentId, startTime, endTime};
        KLApplication.getInstance_2().doRequest(this, "Attendance/GetHistoricalPosition", AttendanceWebParam.paraGetHistoricalPosition, values, mWebService, mWebService);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The time field opens the date picker, and its listener chains into the time picker; the
        // two tab buttons switch modes.
        switch (v.getId()) {
            case R.id.activity_main_attendance_findchild_tv_current:
                switchAddressMode(ADDRESS_MODE_CURRENT);
                break;
            case R.id.activity_main_attendance_findchild_tv_history:
                switchAddressMode(ADDRESS_MODE_HISTORY);

                break;
            case R.id.activity_main_attendance_findchild_et_time:
                pickerType = 1;
                String tag = "";
                datePickerDialog.show(getFragmentManager(), tag);
                break;
        }
    }


    @Override
    public void onSuccess(String mTag, MciResult response) {
        // The dialog is dismissed before the content check; when content is null no message is
        // posted and the map and lists stay as they were.
        if (mTag.equals("Attendance/GetCurrentPosition")) {
            dimissDialog();
            Type zipType = new TypeToken<LocatingViewModel>() {
            }.getType();
            if (response.getContent() != null) {
                // The cast below expects this call to have replaced the response content with a
                // parsed object of zipType.
                RequestHelper.pharseZipResult(response, zipType);
                final LocatingViewModel locatingViewModel = (LocatingViewModel) response.getContent();

                // Results go through mHandler on the main looper so that view and adapter updates
                // run on the UI thread.
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_GET_CURRENTPOSITION_SUCCESS;
                msg.obj = locatingViewModel;
                mHandler.sendMessage(msg);
            }
        } else if (mTag.equals("Attendance/GetHistoricalPosition")) {
            dimissDialog();
            Type zipType = new TypeToken<List<LocatingViewModel>>() {
            }.getType();
            if (response.getContent() != null) {
                RequestHelper.pharseZipResult(response, zipType);
                final List<LocatingViewModel> locatingViewModels = (List<LocatingViewModel>) response.getContent();

                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_GET_HISTORYPOSITION_SUCCESS;
                msg.obj = locatingViewModels;
                mHandler.sendMessage(msg);
            }

        }
    }

    @Override
    public void onFailed(String mTag, String error) {
        // A current-position failure only shows the error; no message is posted, so the map keeps
        // its previous state.
        if (mTag.equals("Attendance/GetCurrentPosition")) {
            dimissDialog();
            if (error != null) {
                showToast(error);
            }
        } else if (mTag.equals("Attendance/GetHistoricalPosition")) {
            dimissDialog();
            if (error != null) {
                showToast(error);
            }

            // Unlike the current-position case, a history failure still posts a message so the
            // tips image appears and the refresh indicator stops.
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_GET_HISTORYPOSITION_FAILED;
            mHandler.sendMessage(msg);
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_GET_CURRENTPOSITION_SUCCESS:
                    LocatingViewModel locatingViewModel = (LocatingViewModel) msg.obj;
                    if (locatingViewModel != null) {
                        posX = Double.valueOf(locatingViewModel.getLat()) ;
                        posY = Double.valueOf(locatingViewModel.getLng()) ;
                        keyWord = locatingViewModel.getAddress();
                        // posX, posY and keyWord are set first because init reads them to choose
                        // between reverse and forward geocoding.
                        init();
                        locatingViewModelList.clear();
                        locatingViewModelList.add(locatingViewModel);
                        mAttendanceFindChildAddressListAdapter.notifyDataSetChanged();
                        // Drops any success messages of the same kind still in the queue, so only
                        // this result updates the map.
                        mHandler.removeMessages(HANDLER_GET_CURRENTPOSITION_SUCCESS);
                    }
                    break;
                case HANDLER_GET_CURRENTPOSITION_FAILED:

                    break;
                case HANDLER_GET_HISTORYPOSITION_SUCCESS:
                    List<LocatingViewModel> hisLocatingViewModels = (List<LocatingViewModel>) msg.obj;
                    // An empty or null list shows the tips image and hides the list; entries from
                    // earlier loads stay in hisLocatingViewModelList while hidden.
                    if (hisLocatingViewModels != null && hisLocatingViewModels.size() > 0) {
                        ViewUtils.setGone(mTipsImageView, true);
                        ViewUtils.setGone(lvHistroyAddress, false);
                        LogUtil.i("hisLocatingViewModels", JsonUtil.toJson(hisLocatingViewModels));
                        hisLocatingViewModelList.clear();
                        hisLocatingViewModelList.addAll(hisLocatingViewModels);
                        mAttendanceFindChildHisAddressListAdapter.notifyDataSetChanged();
                    } else {
                        ViewUtils.setGone(mTipsImageView, false);
                        ViewUtils.setGone(lvHistroyAddress, true);
                    }
                    // Both history outcomes clear isRefreshing and end the indicator, so the next
                    // pull-down can start a request.
                    isRefreshing = false;
                    lvHistroyAddress.onRefreshComplete();

                    break;

                case HANDLER_GET_HISTORYPOSITION_FAILED:
                    ViewUtils.setGone(mTipsImageView, false);
                    ViewUtils.setGone(lvHistroyAddress, true);
                    isRefreshing = false;
                    lvHistroyAddress.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onMiddleClick() {
    }

    @Override
    public void onRightClick() {
        // Unlike switching tabs, this fetches every time, and each success runs init again.
        getCurrentPosition();
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resends the current startTime and endTime, which stay null until the user has picked a
        // time.
        if (!isRefreshing) {
            isRefreshing = true;
            isRefresh = true;
            LogUtil.d("下拉刷新");
            getHistoricalPosition();
            // Keeps the indicator showing until mHandler calls onRefreshComplete.
            lvHistroyAddress.setRefreshing();
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

        // While the list is being pulled, the label shows the current time in the resource's date
        // pattern, after the last-update prefix text.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            SimpleDateFormat format = new SimpleDateFormat(getString(R.string.main_contact_list_month_day_hour_mm));
            String date = format.format(new Date());
            String last_update_time = getString(R.string.main_contact_list_pull_last_update_time_label);
            String label = last_update_time + date;
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
    }

}
