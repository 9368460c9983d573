/*
 * Shows a student's family phone numbers in a pull-to-refresh list whose rows swipe open a delete
 * item and an edit item. onCreate builds the title bar and list, reads the student id from
 * UserUtil, requests "Attendance/GetFamilyPhones" and passes actionArray to registerReceiver.
 * onSuccess and onFailed branch on the request tag; list results are posted to mHandler, which
 * fills the shared familyPhoneList behind the adapter, switches between the list and the empty-tip
 * image, and clears isRefreshing. A successful delete and a matching broadcast both reload through
 * onPullDownToRefresh, so isRefreshing guards every reload after the first.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.Mode;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.OnPullEventListener;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.State;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.PullToRefreshSwipeListView;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.SwipeMenu;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.SwipeMenuCreator;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.SwipeMenuItem;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.SwipeMenuListView;
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Extend.Attendance.Adapter.AttendanceFamilyNumberAdapter;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceWebParam;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.FamilyPhoneViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 亲情号码列表
 */
public class AttendanceFamilyNumberActivity extends BaseActivity implements OnPullEventListener<SwipeMenuListView>, OnRefreshListener2<SwipeMenuListView>
{
    private TitleBar                  titleBar;
    private ImageView                 mTipsImageView;
    private PullToRefreshSwipeListView familyNumberLv;
    private AttendanceFamilyNumberAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView, so the handler clears and
     * appends to it in place instead of replacing it; notifyDataSetChanged then makes the adapter
     * show the new entries.
     */
    private List<FamilyPhoneViewModel> familyPhoneList;

    /**
     * Stays null when UserUtil returns no id, and the request is then sent with a null value.
     */
    private String                    studentId;
    /**
     * Set true by onPullDownToRefresh and set false by both handler messages, so a second reload
     * requested while one is running is ignored.
     */
    private boolean                   isRefreshing            = false;
    /**
     * True means the next successful result replaces the list; false means it is appended to the
     * current entries.
     */
    private boolean                   isRefresh               = true;
    private static final int          HANDLER_GET_FAMILYPHONES_SUCCESS            = 1;
    private static final int          HANDLER_GET_FAMILYPHONES_FAILED        = 2;
    /**
     * Actions handed to registerReceiver; handleReceiver matches them by suffix.
     */
    private String[]                  actionArray             = {"familyPhonelist.refresh"};
    /**
     * Stays false until the first getFamilyPhones call, so only that first load hides the content
     * behind the progress bar.
     */
    private boolean                   isFirst;

    /**
     * Bound to the main looper so the view updates made here run on the UI thread, whichever
     * thread posts the message.
     */
    private Handler                   mHandler                = new Handler(Looper.getMainLooper()) {
                                                                  @Override
                                                                    public void handleMessage(Message msg) {
                                                                      super.handleMessage(msg);

                                                                      switch (msg.what) {

                                                                          case HANDLER_GET_FAMILYPHONES_SUCCESS:


                                                                              @SuppressWarnings("unchecked")
                                                                              List<FamilyPhoneViewModel> familyPhoneViewModels = (List<FamilyPhoneViewModel>) msg.obj;
                                                                              
                                                                              // A null or empty result takes the else branch:
                                                                              // familyPhoneList is left as it was, but the list
                                                                              // view is hidden behind the tip image.
                                                                              if (familyPhoneViewModels != null && familyPhoneViewModels.size() > 0) {
                                                                                  
                                                                                  mTipsImageView.setVisibility(View.GONE);
                                                                                  familyNumberLv.setVisibility(View.VISIBLE);
                                                                                  LogUtil.i("familyPhoneViewModels", JsonUtil.toJson(familyPhoneViewModels));
                                                                                  if (isRefresh) {
                                                                                      familyPhoneList.clear();
                                                                                      familyPhoneList.addAll(familyPhoneViewModels);

                                                                                      // A full reload sets the title bar from the entry
                                                                                      // count; setTitleBar passes true for the third flag,
                                                                                      // three or more entries pass false.
                                                                                      if (familyPhoneList.size() >= 3) {
                                                                                          showTitleBar(true, true, false);
                                                                                      }
                                                                                      else {
                                                                                          showTitleBar(true, true, true);
                                                                                      }
                                                                                  }
                                                                                  else {
                                                                                      familyPhoneList.addAll(familyPhoneViewModels);
                                                                                  }

                                                                                  // Needed after both the replace and append branches,
                                                                                  // because the adapter reads familyPhoneList
                                                                                  // directly.
                                                                                  adapter.notifyDataSetChanged();

                                                                              }
                                                                              else {

                                                                                  mTipsImageView.setVisibility(View.VISIBLE);
                                                                                  familyNumberLv.setVisibility(View.GONE);
                                                                                  showTitleBar(true, true, true);

                                                                              }
                                                                              // Both the success and failure paths end by clearing
                                                                              // isRefreshing, restoring the content layout and
                                                                              // closing the pull indicator, so the next pull or
                                                                              // broadcast can start a new load.
                                                                              isRefreshing = false;
                                                                              AttendanceFamilyNumberActivity.this.setProgressBarVisible(false);
                                                                              AttendanceFamilyNumberActivity.this.setContentLayoutVisible(true);
                                                                              familyNumberLv.onRefreshComplete();
                                                                              break;
                                                                          // A failed load changes no list data or visibility,
                                                                          // so whatever was shown before stays on screen.
                                                                          case HANDLER_GET_FAMILYPHONES_FAILED:
                                                                              AttendanceFamilyNumberActivity.this.setProgressBarVisible(false);
                                                                              AttendanceFamilyNumberActivity.this.setContentLayoutVisible(true);
                                                                              isRefreshing = false;
                                                                              familyNumberLv.onRefreshComplete();
                                                                              break;
                                                                      }
                                                                  }

                                                                  ;
                                                              };

    /**
     * 页面初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View view = loadContentView(R.layout.activity_main_attendance_familynumber);
      setTitleBar();
      initView(view);



      // The id is read once here; a change to the current student later in this screen's life is
      // not picked up.
      if (UserUtil.getInstance().getFSDID() != null)
          studentId = UserUtil.getInstance().getFSDID();

      // The first load runs before the receiver is registered, so a refresh broadcast cannot
      // trigger a load until this first request has been sent.
      getFamilyPhones();

      registerReceiver(actionArray);

    }


    @Override
    protected void handleReceiver(Context context, Intent intent) {
      super.handleReceiver(context, intent);
    // endsWith accepts any action with this suffix; the call goes through the isRefreshing guard,
    // so a broadcast arriving mid-load is dropped.
    if (intent.getAction().endsWith("familyPhonelist.refresh")) {
      onPullDownToRefresh(familyNumberLv);
    }
    }

    /**
     * 获取家长号码
     */
    private void getFamilyPhones() {
      // Later loads keep the content visible and rely on the pull indicator instead of the
      // full-screen progress bar.
      if(!isFirst){
          setProgressBarVisible(true);
          setContentLayoutVisible(false);
          isFirst = true;
      }
      // The value order must match AttendanceWebParam.paraGetFamilyPhones, and the path string is
      // the same one onSuccess and onFailed compare mTag against.
      Object[] values = {studentId};
      KLApplication.getInstance().doRequest(this, "Attendance/GetFamilyPhones",
              AttendanceWebParam.paraGetFamilyPhones, values, mWebService, mWebService);
      }

    /**
     * 删除家庭电话
     *
     * @param familyPhoneId
     */

    private void delFamilyPhone(String familyPhoneId) {
      // The dialog is closed in both onSuccess and onFailed for the "Attendance/RemoveFamilyPhone"
      // tag.
      showDialogByStr("正在删除，请稍候...");
      Object[] values = {familyPhoneId};
     KLApplication.getInstance().doRequest(this, "Attendance/RemoveFamilyPhone",
              AttendanceWebParam.paraDeleteFamilyPhone, values,
              mWebService, mWebService);

    }

    /**
     * 设置标题
     */
    private void setTitleBar() {
      setTitleBarVisible(true);
      showTitleBar(true, true, true);
      titleBar = getTitleBar();
      titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
      titleBar.setMiddleText("亲情号码");
      titleBar.setRightText("添加");
      // Converts 10 dp to pixels; on a display with density 2.0 this gives 20 px, used for both
      // padding and margin.
      int padding = DensityUtil.fromDPToPix(mContext, 10);
      titleBar.setRightPadding(padding, 0, padding, 0);
      titleBar.setRightMargin(padding, padding);
      titleBar.setRightTextSize(18);
      titleBar.setRightBackgroundResource(R.drawable.textview_style);
    }

    /**
     * 初始化控件
     * @param view
     */
    private void initView(View view) {

        mTipsImageView = (ImageView)view.findViewById(R.id.loadTips_imageview);
        familyNumberLv = (PullToRefreshSwipeListView) view.findViewById(R.id.familynumber_listview);

      familyPhoneList = new ArrayList<FamilyPhoneViewModel>();
      adapter = new AttendanceFamilyNumberAdapter(mContext, familyPhoneList);
      // Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
      familyNumberLv.setMode(Mode.PULL_DOWN_TO_REFRESH); // 下拉刷新
      familyNumberLv.setScrollingWhileRefreshingEnabled(true);
      familyNumberLv.setOnRefreshListener(this);
      familyNumberLv.setOnPullEventListener(this);

      familyNumberLv.setAdapter(adapter);

      // The order in which items are added fixes the index passed to onMenuItemClick: delete is 0
      // and edit is 1.
      SwipeMenuCreator creator = new SwipeMenuCreator()
      {

        @Override
        public void create(SwipeMenu menu) {
          // create "delete" item
          SwipeMenuItem deleteItem = new SwipeMenuItem(
              getApplicationContext());

          // set item background
          deleteItem.setBackground(new ColorDrawable(Color.rgb(0x99, 0x99, 0x99)));
          // set item width
          deleteItem.setWidth(dp2px(50));
          deleteItem.setTitle("删除");
          deleteItem.setTitleSize(18);
          deleteItem.setTitleColor(Color.WHITE);
          // add to menu
          menu.addMenuItem(deleteItem);

          // Both buttons are 50 dp wide, so a fully opened row shows 100 dp of menu; at density
          // 3.0 that is 300 px.
          SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
          editItem.setBackground(new ColorDrawable(Color.rgb(0x0C, 0x81, 0xE9)));
          // set item width
          editItem.setWidth(dp2px(50));
          editItem.setTitle("编辑");
          editItem.setTitleSize(18);
          editItem.setTitleColor(Color.WHITE);
          // add to menu
          menu.addMenuItem(editItem);
        }
      };

      familyNumberLv.getRefreshableView().setMenuCreator(creator);
      familyNumberLv.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
      {

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
          // position indexes familyPhoneList directly, which holds because that list is the
          // adapter's own backing list.
          FamilyPhoneViewModel familyPhoneItem = familyPhoneList.get(position);
          switch (index) {
            // Delete only sends the request; the row stays until onSuccess reloads the list.
            case 0:
              // delete

              delFamilyPhone(familyPhoneItem.getId());

              break;
            case 1:
              //edit
              Intent toEditFamilyPhoneIntent = new Intent();
              Bundle bdl = new Bundle();
              // Editing opens the same screen as the title bar's add button, differing only by
              // this Serializable extra under the key "FamilyPhoneViewModel".
              bdl.putSerializable("FamilyPhoneViewModel", familyPhoneItem);
              toEditFamilyPhoneIntent.putExtras(bdl);
              startKLActivity(AttendanceAddFamilyNumberActivity.class,toEditFamilyPhoneIntent);

              break;
          }
          return false;
        }
      });

    }

    private int dp2px(int dp) {
      // applyDimension scales by the display density and the cast truncates, so 50 dp at density
      // 1.5 gives 75 px, and 3 dp at 1.5 gives 4 instead of 4.5.
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
      if (mTag.equals("Attendance/GetFamilyPhones")) {
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // List.class would lose, so the parser can build FamilyPhoneViewModel items.
        Type zipType = new TypeToken<List<FamilyPhoneViewModel>>() {
        }.getType();


        List<FamilyPhoneViewModel> familyPhoneNumberList = null;
        if (response.getContent() != null) {

          // The content is read back right after this call and cast to the list type.
          RequestHelper.pharseZipResult(response, zipType);

          familyPhoneNumberList = (List<FamilyPhoneViewModel>) response.getContent();
        }

        // An answer without content reaches the handler as a null list.
        Message msg = mHandler.obtainMessage();
        msg.what = AttendanceFamilyNumberActivity.HANDLER_GET_FAMILYPHONES_SUCCESS;
        msg.obj = familyPhoneNumberList;
        mHandler.sendMessage(msg);
      } else if (mTag.equals("Attendance/RemoveFamilyPhone")) {
        // After a successful delete the list is reloaded from the server instead of removing the
        // row locally.
        dimissDialog();
        showToast("删除成功!");
        onPullDownToRefresh(familyNumberLv);
      }
    }

    @Override
    public void onFailed(String mTag, String error) {
      // An error message, when present, is shown as a toast; the handler then only ends the
      // loading state.
      if (mTag.equals("Attendance/GetFamilyPhones")) {
        if (error != null) {
          showToast(error);
        }

        Message msg = mHandler.obtainMessage();
        msg.what = AttendanceFamilyNumberActivity.HANDLER_GET_FAMILYPHONES_FAILED;
        mHandler.sendMessage(msg);
      } else if (mTag.equals("Attendance/RemoveFamilyPhone")) {
        dimissDialog();
        if (error != null) {
          showToast(error);
        }

      }
    }

    /**
     * 控件点击事件响应
     * @param v
     */
    @Override
    public void onClick(View v) {
      super.onClick(v);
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
      // An empty Intent opens the add screen with no FamilyPhoneViewModel extra, which separates
      // adding from editing.
      startKLActivity(AttendanceAddFamilyNumberActivity.class, new Intent());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
      // Guards against overlapping requests; the flag is cleared only when the handler handles the
      // result, so a request that never answers blocks further reloads.
      if (!isRefreshing) {
        isRefreshing = true;
        isRefresh = true;
        LogUtil.d("下拉刷新");
        getFamilyPhones();
        // Shows the refresh indicator by code as well, so loads started by a broadcast or a delete
        // look the same as a manual pull.
        familyNumberLv.setRefreshing();
      }
    }

    /**
     * Never reached while the mode is pull-down only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
    }

  @Override
    public void onPullEvent(PullToRefreshBase<SwipeMenuListView> refreshView,
      State state, Mode direction) {
    //set last refresh time
    if (state.equals(State.PULL_TO_REFRESH)) {
      SimpleDateFormat format = new SimpleDateFormat(
          getString(R.string.main_contact_list_month_day_hour_mm));
      String date = format.format(new Date());
      String last_update_time = getString(
          R.string.main_contact_list_pull_last_update_time_label);
      String label = last_update_time + date;
      refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }
  }
}
