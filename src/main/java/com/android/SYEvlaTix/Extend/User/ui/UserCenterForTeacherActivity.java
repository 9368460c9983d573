/*
 * Shows the signed-in teacher's profile and lets them edit it, with every request sent through
 * KLApplication.doRequest under a tag string and answered in onSuccess or onFailed by that same
 * tag. Before postUserInfo is called, the edit paths set the field code in type and keep the new
 * value in selectSexType, selectedSchool or changedValue. onSuccess reads those fields back to
 * patch the cached UserInfo, stores it through UserUtil, broadcasts a refresh and rebinds the
 * views. The head image goes from camera or gallery to the system crop screen and is uploaded as
 * Base64. The area picker is a three-level province, city and county dialog whose state lives in
 * level, select and the list shared with dAdapter, and location() prepares that state before the
 * dialog first opens.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.EditDialog;
import com.android.SYEvlaTix.Base.Views.PhotoChooseWindow;
import com.android.SYEvlaTix.Base.Views.RoundImageView;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.KitkatImagePathUtil;
import com.android.SYEvlaTix.Core.Utils.MobileUtils;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.User.Adapter.DialogListViewAdapter;
import com.android.SYEvlaTix.Extend.User.LocalBean.AreaData;
import com.android.SYEvlaTix.Extend.User.LocalBean.AreaInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.SchoolViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 教师用户个人中心界面
 */
public class UserCenterForTeacherActivity extends BaseActivity {

    /**
     * Request code for SearchSchoolActivity; it differs from PHOTOHRAPH (1), PHOTOZOOM (2) and
     * PHOTORESOULT (3), so onActivityResult can tell the four results apart.
     */
    private static final int REQUEST_CODE_SCHOOLINFO = 4;
    /**
     * Folder where the camera writes full-size shots; takePhoto creates it, and onActivityResult
     * rebuilds the picture path from it plus fileName.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * Cached copy of the stored user; bindDataForView and onSuccess each reload it from UserUtil
     * before using it.
     */
    private UserInfo userInfo;
    private RoundImageView ivHead;
    private ImageView ivSex;
    private TextView tvSex;
    private TextView tvJob;
    private TextView tvInterest;
    private TextView tvSignature;
    private TextView tvPhone;
    private TextView tvArea;
    private TextView tvSchool;
    private TextView tvUserName;

    private LinearLayout  llsex;
    private LinearLayout  llarea;
    private LinearLayout  llschool;
    private LinearLayout  lljob;
    private LinearLayout  llinterest;
    private LinearLayout  llsignature;
    private LinearLayout llmodifypassword;
    private LinearLayout llBind;
    private Button btnExit;
    /**
     * Field code sent as the first value of postUserInfo: 3 sex, 6 school, 8 job, 9 hobby, 10
     * signature. onSuccess switches on it, so it must be set before each request is sent.
     */
    private int type;
    /**
     * fImage holds the Base64 text of the cropped head; strUrl holds the head URL returned by the
     * upload.
     */
    private String fImage = "",strUrl="";
    private AppBaseDialog mNormalDialog;
    private EditDialog mDialog;
    private PhotoChooseWindow getPhotoView;
    /**
     * Set true before a profile request and cleared when the PostUserInfo or Logout reply arrives;
     * selectSex checks it so a second sex change is not sent while one is pending.
     */
    private boolean isLoading = false;
    private TitleBar titleBar;
    /**
     * Sex names rebuilt by selectSex; a row's position (0 secret, 1 male, 2 female) is the code
     * sent, and it matches the cases in bindDataForView.
     */
    private List<String> listSexName = new ArrayList<String>();
    private String selectSex = "";
    private int selectSexType;
    /**
     * Chosen row index per area level (0 province, 1 city, 2 county). Row 0 of each list is
     * treated as "stop at the level above", so a value of 0 means no deeper choice.
     */
    private int select[] = new int[3];
    /**
     * Which level's list the area dialog is showing, from 0 to 2.
     */
    private int level = 0;
    private List<AreaInfo> list = new ArrayList<>();
    /**
     * The adapter wraps list itself, so the code clears and refills list instead of replacing it,
     * then calls notifyDataSetChanged.
     */
    private DialogListViewAdapter dAdapter = new DialogListViewAdapter(
            this, list);
    /**
     * Cached lists for each level; they are reused when stepping back or forward so that a level
     * is not reloaded unless its parent choice changed.
     */
    List<AreaInfo> prAreaInfos = new ArrayList<>();
    List<AreaInfo> ciAreaInfos = new ArrayList<>();
    List<AreaInfo> coAreaInfos = new ArrayList<>();
    /**
     * rID, ReRName and ciName hold the id, full name and short name of the deepest area chosen so
     * far; the dialog writes ReRName, or at county level ciName, into tvArea.
     */
    private String rID = "";
    private String ReRName = "";
    private String prName = "";
    private String ciName = "";
    /**
     * True until the area dialog is first opened, so that the first opening shows the state
     * location() built and later openings rebuild it.
     */
    private boolean islocation = true;
    private EditText  etNewPhone;
    private EditText  etPassword;
    private EditText  etCode;
    private Button btnGetCode;
    private String phone;
    /**
     * Seconds left on the resend countdown; updateUi resets it to 60 and each tick lowers it by
     * one.
     */
    private int time=60;
    private Timer timer=new Timer();
    private Dialog revisePhoneDialog;
    private TimerTask task;
    /**
     * Views whose clicks go to onClick; initeView registers this activity as the listener on each,
     * and any new clickable row must be added here and given a case in onClick.
     */
    public int[] ids={R.id.user_center_head_img,
            R.id.activity_main_user_center_ll_sex,
            R.id.activity_main_user_center_ll_area,
            R.id.activity_main_user_center_ll_school,
            R.id.activity_main_user_center_ll_job,
            R.id.activity_main_user_center_ll_interest,
            R.id.activity_main_user_center_ll_signature,
            R.id.activity_main_user_center_ll_modifypassword,
            R.id.activity_main_user_center_log_out};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initeView must run before bindDataForView, which writes into the views it finds;
        // location() fills the area lists before the dialog can be opened.
        super.onCreate(savedInstanceState);
        View v=loadContentView(R.layout.activity_main_user_center_teacher_layout);
        setContentLayoutVisible(true);
        setTitleBar();
        initeView(v);
        location();
        bindDataForView();
    }

    /**
     * Reads the stored user and fills the views; it is called again after each successful edit so
     * the screen matches the saved record.
     */
    private void bindDataForView() {
        userInfo = UserUtil.getInstance().getUserInfo();
        String himg=userInfo.getFHeadImg();
        // The head image loads only when a URL exists; otherwise the layout's own image stays, and
        // a failed load shows the same default icon.
        if(himg!=null&&!himg.equals(""))
        {
            DisplayImageOptions op=new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_user_h2)
                    .showImageOnFail(R.drawable.icon_user_h2).build();
            ImageLoader.getInstance().displayImage(userInfo.getFHeadImg(),ivHead,op);
        }
        if(userInfo.getFPhoneNumber()!=null&&!userInfo.getFPhoneNumber().equals(""))
            tvPhone.setText(StringUtils.hidePhone(userInfo.getFPhoneNumber()));
        // The name from the teacher identity record is preferred; the account user name is the
        // fallback when that record is null.
        if(UserUtil.getInstance().getTeacherIdentityInfo()!=null)
            tvUserName.setText(UserUtil.getInstance().getTeacherIdentityInfo()
                    .getFName()+"");
        else
            tvUserName.setText(userInfo.getFUserName());
        // Sex codes 1 and 2 show male or female with an icon; 0 and any other value show "保密" with
        // the icon hidden.
        int sex=userInfo.getFSex();
        switch (sex) {
            case 0:
                tvSex.setText("保密");
                ivSex.setVisibility(View.GONE);
                break;
            case 1:
                tvSex.setText("男");
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_male));
                break;
            case 2:
                tvSex.setText("女");
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_female));
                break;
            default:
                tvSex.setText("保密");
                ivSex.setVisibility(View.GONE);
                break;
        }
        tvJob.setText(userInfo.getFCareer());
        tvInterest.setText(userInfo.getFHobby());
        tvSignature.setText(userInfo.getFSign());
        tvSchool.setText(userInfo.getFCompany());
    }

    private void logout() {
        // The logout call carries no values and answers under the "System/Logout" tag.
        Object[] values = new Object[] {};
        KLApplication.getInstance_2().doRequest(this, "System/Logout",
                UserWebParam.paraGetUserIdentityInfo, values, mWebService,mWebService);
    }

    /**
     * Callers must set type first; value is the text sent, and changedValue keeps it for
     * onSuccess. Every caller in the activity sets isLoading to true first, so the wait dialog is
     * shown for each request.
     */
    private void postUserInfo(String value) {
        if(isLoading)
        {
            showDialogByStr("请稍后...");
        }
        changedValue = value;
        Object[] values = new Object[] { type, value };
        KLApplication.getInstance_2().doRequest(this,
                "System/PostUserInfo", UserWebParam.paraPostUserInfo, values, mWebService,mWebService);

    }

    /** 初始化界面控件 */
    private void initeView(View v) {
        btnExit = (Button) v.findViewById(R.id.activity_main_user_center_log_out);
        ivHead = (RoundImageView) v.findViewById(R.id.user_center_head_img);
        tvPhone = (TextView) v.findViewById(R.id.activity_main_user_center_telphone_value);
        tvUserName = (TextView) v.findViewById(R.id.activity_main_user_center_student_value);
        tvSex = (TextView) v.findViewById(R.id.activity_main_user_center_sex_value);
        ivSex=(ImageView)v.findViewById(R.id.user_center_sex);
        tvSchool = (TextView) v.findViewById(R.id.activity_main_user_center_school_value);
        tvJob = (TextView) v.findViewById(R.id.activity_main_user_center_job_value);
        tvInterest = (TextView) v.findViewById(R.id.activity_main_user_center_interest_value);
        tvSignature = (TextView) v.findViewById(R.id.activity_main_user_center_signature_value);
        llsex=(LinearLayout)v.findViewById( R.id.activity_main_user_center_ll_sex);
        llschool=(LinearLayout)v.findViewById( R.id.activity_main_user_center_ll_school);
        lljob=(LinearLayout)v.findViewById( R.id.activity_main_user_center_ll_job);
        llinterest=(LinearLayout)v.findViewById( R.id.activity_main_user_center_ll_interest);
        llsignature=(LinearLayout)v.findViewById( R.id.activity_main_user_center_ll_signature);
        llmodifypassword=(LinearLayout)v.findViewById( R.id.activity_main_user_center_ll_modifypassword);
        // The bind row is not in ids, so it gets its listener here.
        llBind=(LinearLayout)v.findViewById(R.id.activity_main_user_center_bind_ll);
        llBind.setOnClickListener(this);
        llarea=(LinearLayout)v.findViewById(R.id.activity_main_user_center_ll_area);
        tvArea=(TextView)v.findViewById(R.id.activity_main_user_center_area_value);
        // Registers this activity for every id in ids; onClick then dispatches on the id.
        for (int id : ids)
            v.findViewById(id).setOnClickListener(this);
    }


    /**
     * Three-level area picker. Tapping a row chooses it and shows the next level, and tapping row
     * 0 stops at the current parent. "Previous" goes up a level and "Next" goes down using cached
     * lists. The choice is shown in tvArea when the dialog closes.
     */
    private void showFilterDialog() {
        final Dialog filterDialog = new Dialog(this, com.EvlaTix.Core.R.style.Theme_UMDialog);
        filterDialog.setTitle("请选择");
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.commodity_mycustomdialog_layout,
                null);
        ListView listView = (ListView) view
                .findViewById(R.id.mycustomdialog_lv);

        listView.setAdapter(dAdapter);
        listView.setFocusable(true);
        final Button pButton = (Button) view
                .findViewById(R.id.mycustomdialog_previous);
        final Button nButton = (Button) view
                .findViewById(R.id.mycustomdialog_next);
        ImageView dBack = (ImageView) view
                .findViewById(R.id.mycustomdialog_back);
        // On the first opening, level and list are exactly as location() left them, so only the
        // "previous" button's visibility is decided.
        if (islocation == true) {
            islocation = false;
            if (level > 0) {
                pButton.setVisibility(View.VISIBLE);
            } else {
                pButton.setVisibility(View.GONE);
            }
        } else {
            // On a later opening, if the current level has no choice (index 0), one level is
            // dropped. For example, level 2 with select[2] = 0 reopens showing the cities.
            if (level > 0 && select[level] == 0) {
                level--;
            }
            if (level == 0) {
                list.clear();
                level = 0;
                // At province level the provinces are reloaded, and the kept index is marked again
                // because the fresh objects carry no selection flag.
                prAreaInfos = AreaData.loadProvice("");
                prAreaInfos.get(select[0]).setSelect(true);
                list.addAll(prAreaInfos);
                pButton.setVisibility(View.GONE);
            } else if (level == 1) {
                list.clear();
                list.addAll(ciAreaInfos);

            } else {
                list.clear();
                list.addAll(coAreaInfos);
                nButton.setText("完成");
            }
        }
        // When the first province row is chosen there is nothing deeper to pick, so the next
        // button offers "完成".
        if (select[0] == 0) {
            nButton.setText("完成");
        }
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (level == 0) {
                    // Tapping row 0 or a different province resets the city choice to 0, which
                    // forces a city reload below. Tapping the same province keeps select[1], so
                    // the cached cities are reused.
                    if (position == 0 || select[level] != position) {
                        select[level + 1] = 0;
                    }
                    // The old row is unmarked before select changes, so only one row per level
                    // carries the selection flag.
                    prAreaInfos.get(select[level]).setSelect(false);
                    select[level] = position;
                    prAreaInfos.get(select[level]).setSelect(true);
                    if (position > 0) {
                        rID = list.get(position)
                                .getFRID();
                        ReRName = list.get(position)
                                .getFFullName();
                        ciName = list.get(position)
                                .getFName();
                        list.clear();
                        // Cities are loaded only when no city was kept. For example, select[1] = 2
                        // after retapping the same province skips the load, while a new province
                        // gives select[1] = 0 and loads that province's cities.
                        if (select[level + 1] == 0) {
                            ciAreaInfos = AreaData
                                    .loadCity(
                                            prAreaInfos
                                                    .get(position)
                                                    .getFRID(), "");
                            ciAreaInfos.get(0)
                                    .setSelect(true);
                        }
                        list.addAll(ciAreaInfos);
                        // Moves down to the city level, which enables stepping back.
                        level++;
                        pButton.setVisibility(View.VISIBLE);
                    } else {
                        // Row 0 at province level means all areas: the id and full name are
                        // cleared and the short name becomes "全部".
                        rID = null;
                        ReRName = null;
                        ciName = "全部";
                    }
                } else if (level == 1) {
                    // Same reset rule as the province level: a new city or row 0 forces the
                    // counties to reload.
                    if (position == 0 || select[level] != position) {
                        select[level + 1] = 0;
                    }
                    ciAreaInfos.get(select[level]).setSelect(
                            false);
                    select[level] = position;
                    ciAreaInfos.get(select[level]).setSelect(
                            true);
                    if (position > 0) {
                        rID = list.get(position)
                                .getFRID();
                        ReRName = list.get(position)
                                .getFFullName();
                        ciName = list.get(position)
                                .getFName();
                        list.clear();
                        if (select[level + 1] == 0) {
                            coAreaInfos = AreaData
                                    .loadCounty(
                                            ciAreaInfos
                                                    .get(position)
                                                    .getFRID(), "");
                            coAreaInfos.get(0)
                                    .setSelect(true);
                        }
                        list.addAll(coAreaInfos);
                        level++;

                    } else {
                        // Row 0 at city level keeps the chosen province as the result.
                        rID = prAreaInfos
                                .get(select[0])
                                .getFRID();
                        ReRName = prAreaInfos
                                .get(select[0])
                                .getFFullName();
                        ciName = prAreaInfos
                                .get(select[0])
                                .getFName();
                    }
                } else if (level == 2) {
                    // The county is the last level, so after recording the result the dialog
                    // always closes and returns, skipping the button-text and refresh steps below.
                    coAreaInfos.get(select[level]).setSelect(
                            false);
                    select[level] = position;
                    coAreaInfos.get(select[level]).setSelect(
                            true);
                    if (position > 0) {
                        rID = list.get(position)
                                .getFRID();
                        ReRName = list.get(position)
                                .getFFullName();
                        ciName = list.get(position)
                                .getFName();
                    } else {
                        // Row 0 at county level keeps the chosen city as the result.
                        rID = ciAreaInfos
                                .get(select[1])
                                .getFRID();
                        ReRName = ciAreaInfos
                                .get(select[1])
                                .getFFullName();
                        ciName = ciAreaInfos
                                .get(select[1])
                                .getFName();
                    }
                    filterDialog.dismiss();
                    tvArea.setText(ReRName);
                    return;
                }
                // After moving down, a level with no choice yet (index 0) can only be finished, so
                // the next button shows "完成".
                if (select[level] == 0 || level == 2) {
                    nButton.setText("完成");

                }
                // Row 0 at province or city level ends the pick at once with the name recorded
                // above.
                if (position == 0) {
                    filterDialog.dismiss();
                    tvArea.setText(ReRName);

                }
                // Shows the refilled list from its top.
                dAdapter.notifyDataSetChanged();
                listView.setSelection(0);
            }
        });
        pButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes up one level using the cached parent list without reloading it. Reaching
                // the provinces hides this button, since there is no level above.
                if (level == 2) {
                    list.clear();
                    list.addAll(ciAreaInfos);
                    level--;
                    nButton.setText("下一步");
                } else if (level == 1) {

                    list.clear();
                    list.addAll(prAreaInfos);
                    level--;
                    pButton.setVisibility(View.GONE);
                    nButton.setText("下一步");
                }
                // If the level now shown has no choice, "完成" replaces "下一步".
                if (select[level] == 0) {
                    nButton.setText("完成");
                }
                dAdapter.notifyDataSetChanged();

            }
        });
        nButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen at this level, "next" just closes the dialog with the name
                // recorded so far.
                if (select[level] == 0) {
                    filterDialog.dismiss();
                    tvArea.setText(ReRName);
                } else {
                    // Moves down using ciAreaInfos or coAreaInfos as filled earlier by onItemClick
                    // or location(), and records the chosen parent as the current result.
                    if (level == 0 && select[level] >= 0) {
                        list.clear();
                        list.addAll(ciAreaInfos);
                        rID = prAreaInfos.get(select[level])
                                .getFRID();
                        ReRName = prAreaInfos.get(select[level])
                                .getFFullName();
                        ciName = prAreaInfos.get(select[level])
                                .getFName();
                        level++;
                        pButton.setVisibility(View.VISIBLE);
                    } else if (level == 1 && select[level] >= 0) {
                        list.clear();
                        list.addAll(coAreaInfos);
                        rID = ciAreaInfos.get(select[level])
                                .getFRID();
                        ReRName = ciAreaInfos.get(select[level])
                                .getFFullName();
                        ciName = ciAreaInfos.get(select[level])
                                .getFName();
                        nButton.setText("完成");
                        level++;
                    } else if (level == 2 && select[level] >= 0) {
                        // At county level the pick ends, and tvArea shows the county's short name.
                        filterDialog.dismiss();
                        rID = coAreaInfos.get(select[level])
                                .getFRID();
                        ReRName = coAreaInfos.get(select[level])
                                .getFFullName();
                        ciName = coAreaInfos.get(select[level])
                                .getFName();
                        tvArea.setText(ciName);
                    }
                    // A freshly shown level has index 0 until a row is tapped, so the button shows
                    // "完成".
                    if (level <= 2 && select[level] == 0) {
                        nButton.setText("完成");

                    }
                    dAdapter.notifyDataSetChanged();
                }
            }
        });
        dBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing here keeps level and select as they are, so the next opening resumes
                // from them.
                filterDialog.dismiss();
            }
        });
        filterDialog.setContentView(view);
        filterDialog.show();
    }

    /** 地区定位 */
    private void location() {

        // Prebuilds the picker state by matching prName against province names; the last match
        // wins, and with no match select[0] stays 0 and only the provinces are listed.
        prAreaInfos = AreaData.loadProvice("");

        for (int i = 0; i < prAreaInfos.size(); i++) {
            if (prName.equals(prAreaInfos.get(i)
                    .getFName())) {
                select[0] = i;
            }
        }
        prAreaInfos.get(select[0]).setSelect(true);
        rID = prAreaInfos.get(select[0])
                .getFRID();
        ReRName = prAreaInfos.get(select[0])
                .getFFullName();
        list.addAll(prAreaInfos);

        // With a real province chosen, its cities are loaded and matched against ciName, then that
        // city's counties are loaded. The dialog then starts at the city level.
        if (select[0] > 0) {
            ciAreaInfos = AreaData
                    .loadCity(prAreaInfos.get(select[0])
                            .getFRID(), "");
            for (int i = 0; i < ciAreaInfos.size(); i++) {
                if (ciName.equals(ciAreaInfos.get(i)
                        .getFName())) {
                    select[1] = i;
                }
            }
            ciAreaInfos.get(select[1]).setSelect(true);
            rID = ciAreaInfos.get(select[1])
                    .getFRID();
            // With a real city match, the full and short names move down to the city; otherwise
            // they keep the province's names.
            if (select[1] > 0) {
                ReRName = ciAreaInfos.get(select[1])
                        .getFFullName();
                ciName = ciAreaInfos.get(select[1])
                        .getFName();
            }
            list.clear();
            list.addAll(ciAreaInfos);
            coAreaInfos = AreaData.loadCounty(
                    ciAreaInfos.get(select[1])
                            .getFRID(), "");
            // select[2] is still 0 at this point, so the first county row is marked.
            coAreaInfos.get(select[2]).setSelect(true);
            level = 1;
        }

    }

    private void setTitleBar() {
        // Shows a back button on the left; onLeftClick finishes the activity.
        setTitleBarVisible(true);
        showTitleBar(true, true, false);
        titleBar = getTitleBar();
        titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titleBar.setMiddleText("个人中心");
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        // Another screen (修改密码) may have stored the user since this one opened.
        userInfo = UserUtil.getInstance().getUserInfo();
        // Other screens listening for this action reload the user; it is sent only after a profile
        // edit or a head upload succeeds.
        Intent intent = new Intent("refreshUserInfoForCenter");
        if (mTag.equals("System/Logout")) {
            isLoading = false;
            dimissDialog();
        }else if (mTag.equals("System/PostUserInfo")) {
            isLoading = false;
            dimissDialog();
            // Applies the change the server accepted. Sex uses the numeric code, school uses the
            // name (the request carried the school id), and job, hobby and signature use
            // changedValue. Any other type saves the record unchanged.
            switch (type) {
                case 3:
                    userInfo.setFSex(selectSexType);
                    break;
                case 6:
                    userInfo.setFCompany(selectedSchool);
                    break;
                case 8:
                    userInfo.setFCareer(changedValue);
                    break;
                case 9:
                    userInfo.setFHobby(changedValue);
                    break;
                case 10:
                    userInfo.setFSign(changedValue);
                    break;
            }
            UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
            showToast("修改成功!");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            bindDataForView();
        } else if (mTag.equals("System/PostUserHead")) {
            // The reply content is the new head URL; saving it and rebinding makes ImageLoader
            // show the uploaded image.
            strUrl=(String)response.getContent();
            userInfo.setFHeadImg(strUrl);
            UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
            showToast("上传成功!");
            dimissDialog();
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            bindDataForView();
        }
        else if(mTag.equals("System/SendVerifyCode"))
        {
            ToastUtils.showMessage("验证码已发送");
            // btnGetCode is nulled in onDestroy, so a late reply does not start the countdown on a
            // closed screen.
            if(btnGetCode!=null)
                updateUi(btnGetCode);
        }
        else if (mTag.equals("System/PostUserBindPhone"))
        {
            // phone holds the number read when "ensure" was pressed.
            userInfo.setFPhoneNumber(phone);
            UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
            bindDataForView();
            showToast("手机号修改成功");
        }
    }


    @Override
    public void onFailed(String mTag, String errorMsg) {
        // Only the edit, head and logout tags are handled: each clears isLoading, shows the server
        // message when present and closes the wait dialog. Failures for other tags are not acted
        // on here.
        if (mTag.equals("System/PostUserInfo")) {
            isLoading = false;
            if (errorMsg != null)
                showToast(errorMsg);
            dimissDialog();
        } else if (mTag.equals("System/PostUserHead")) {
            isLoading = false;
            if (errorMsg != null)
                showToast(errorMsg);
            dimissDialog();
        }
        else if (mTag.equals("System/Logout")) {
            isLoading = false;
            if (errorMsg != null)
                showToast(errorMsg);
            dimissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, and then the id picks the action; 8, 9 and 10 are
        // the same field codes that onSuccess reads back from type.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_center_head_img:
                setUserImage();
                break;
            case R.id.activity_main_user_center_bind_ll:
                showRevisePhoneDialog();
                break;
            case R.id.activity_main_user_center_log_out:
                exitLogin();
                break;
            case R.id.activity_main_user_center_ll_school:
                startActivityForResult(new Intent(this, SearchSchoolActivity.class), REQUEST_CODE_SCHOOLINFO);
                break;
            case R.id.activity_main_user_center_ll_job:
                updateInfo(8);
                break;
            case R.id.activity_main_user_center_ll_sex:
                selectSex();
                break;
            case R.id.activity_main_user_center_ll_area:
                showFilterDialog();
                break;
            case R.id.activity_main_user_center_ll_interest:
                updateInfo(9);
                break;
            case R.id.activity_main_user_center_ll_signature:
                updateInfo(10);
                break;
            case R.id.activity_main_user_center_ll_modifypassword:
                Intent intentPassword=new Intent();
                startKLActivity(UserAppUpdatePasswordActivity.class,intentPassword);
                break;
            default:
                break;
        }

    }

    private void exitLogin() {
        // Confirms before signing out; both answers close this dialog.
        mNormalDialog = new AppBaseDialog(this, getString(R.string.string_sure_exit),
                R.style.MyDialog ,getString(R.string.string_sure_exit),
                "确定","取消",
                new AppBaseDialog.DialogListener() {

                    @Override
                    public void onPositive() {

                        // With a network connection the logout request is sent before the user is
                        // cleared and the login screen is opened. Without one, the request is
                        // skipped and KLApplication's exit is also called.
                        if(MobileUtils.isNetworkAvailable( UserCenterForTeacherActivity.this )){
                            isLoading = true;
                            logout();
                            KLApplication.closeActivities();
                            UserUtil.getInstance().exit();
                            startKLActivity(LoginActivity.class, new Intent());
                            finish();
                        }
                        else {
                            showDialogByStr("正在退出...");
                            startKLActivity(LoginActivity.class, new Intent());
                            KLApplication.closeActivities();
                            UserUtil.getInstance().exit();
                            finish();
                            KLApplication.getInstance_2().exit();
                            dimissDialog();

                        }
                        mNormalDialog.dismiss();
                    }

                    @Override
                    public void onNegative() {
                        mNormalDialog.dismiss();
                    }

                });
        mNormalDialog.show();


    }


    /**
     * 头像响应事件
     */
    private void setUserImage() {
        // Offers camera or storage; each choice launches its picker and then closes the popup.
        getPhotoView = new PhotoChooseWindow(this,getResources().getString(R.string.select_from_camera),getResources().getString(R.string.select_from_storage));
        getPhotoView.show();
        getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takePhoto();
                getPhotoView.dismiss();
            }
        });
        getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                localPhoto();
                getPhotoView.dismiss();
            }
        });

    }
    private File capturefile;
    /**
     * NONE equals Activity.RESULT_CANCELED (0) and is compared with result codes; the other three
     * are request codes for camera, gallery and crop.
     */
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Name of the last camera file, kept so onActivityResult can rebuild its path.
     */
    String fileName = "";
    /**
     * 拍照
     */
    private void takePhoto() {
        String status = Environment.getExternalStorageState();
        // The camera path runs only when external storage is mounted; otherwise a short toast is
        // shown.
        if (status.equals(Environment.MEDIA_MOUNTED)) {

            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capturefile = new File(PHOTO_DIR, getPhotoFileName());
            fileName = capturefile.getName();
            PHOTO_DIR.mkdirs();
            try {
                // An empty file is created and passed as EXTRA_OUTPUT so the camera writes the
                // full image there. If creation throws, the camera is not launched.
                capturefile.createNewFile();
                i.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(capturefile));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            startActivityForResult(i, PHOTOHRAPH);
        } else {
            Toast.makeText(UserCenterForTeacherActivity.this, "No SDCard", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 生成拍照文件名
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Quoting makes IMG literal, giving "IMG_" plus yyyyMMdd_HHmmss plus ".jpg"; names have
        // one-second resolution.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 从本地选择相片
     */
    private void localPhoto() {
        // Below API 19 the generic GET_CONTENT picker is used; from 19 on it is OPEN_DOCUMENT
        // limited to openable images. Both return under PHOTOZOOM, so the image goes on to
        // cropping.
        if (Build.VERSION.SDK_INT <19) {
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_GET_CONTENT这个Action */
            intent.setAction(Intent.ACTION_GET_CONTENT);
            /* 取得相片后返回本画面 */
            startActivityForResult(intent, PHOTOZOOM);
        }
        else
        {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent,PHOTOZOOM);

        }
    }

    /**
     * 处理拍照、选图、裁剪及选择学校的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo results are handled only when not canceled. The camera branch comes before the
        // null check because with EXTRA_OUTPUT the camera may return no data Intent, while the
        // gallery and crop results need one.
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码不等于取消时候
        if (resultCode != NONE) {
            if (requestCode == PHOTOHRAPH) {
                File picture = new File(PHOTO_DIR + "/" + fileName);
                startPhotoZoom(Uri.fromFile(picture));
            }
            if(data==null)
                return;
            if (requestCode == PHOTOZOOM) {

                startPhotoZoom(data.getData());
            }
            if (requestCode == PHOTORESOULT) {
                // With return-data set, the crop screen puts the small bitmap in the "data" extra;
                // it is Base64-encoded and uploaded.
                Bundle extras = data.getExtras();

                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                    fImage = bitmaptoString(photo);
                    postUserHead(fImage);
                }
            }
        }

        // The school result is checked separately against RESULT_OK. The name is shown at once and
        // kept for onSuccess, while the school id is what gets sent.
        switch (requestCode) {
            case REQUEST_CODE_SCHOOLINFO: // 返回学校数据
                if (resultCode == RESULT_OK) {
                    SchoolViewModel schoolInfo = (SchoolViewModel)data.getSerializableExtra("schoolInfo");
                    tvSchool.setText(schoolInfo.getFName());
                    selectedSchool = schoolInfo.getFName();
                    type = 6;
                    isLoading = true;
                    postUserInfo(schoolInfo.getFSID());

                }
                break;
            default:
                break;
        }
    }

    /**
     * Launches the system crop screen. From API 19 the picked Uri is turned into a file path by
     * KitkatImagePathUtil and passed as a file Uri.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if(Build.VERSION.SDK_INT>=19){
            String url=KitkatImagePathUtil.getPath(mContext,uri);
            intent.setDataAndType(Uri.fromFile(new File(url)), IMAGE_UNSPECIFIED);
        }
        else
            intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 110);
        intent.putExtra("outputY", 110);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }
    /**
     * bitmap转为base64
     * @param bitmap
     * @return
     */
    public static String  bitmaptoString(Bitmap bitmap){

        //将Bitmap转换成字符串
        ByteArrayOutputStream bStream=new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored. Base64.DEFAULT inserts line breaks
        // into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[]bytes=bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
    private void postUserHead(String fImage) {
        // The wait dialog is closed by the "System/PostUserHead" branch of onSuccess or onFailed.
        showDialogByStr("请稍后...");
        Object[] values = new Object[] {fImage };
        KLApplication.getInstance_2().doRequest(mContext,
                "System/PostUserHead", UserWebParam.paraPostUserHead, values, mWebService,mWebService);
    }




    private void selectSex() {
        // The list is cleared first, so repeated openings do not add duplicate rows.
        listSexName.clear();
        listSexName.add("保密");
        listSexName.add("男");
        listSexName.add("女");
        if (listSexName.size() > 0) {
            final List<String> bsNameList = new ArrayList<String>();
            bsNameList.addAll(listSexName);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_item, bsNameList) {
                public View getView(final int position, View convertView,
                                    ViewGroup parent) {

                    View v = super.getView(position, convertView, parent);
                    try {
                        String url = getItem(position).toString();
                        TextView view = (TextView) v;
                        view.setText(url);
                        view.setSingleLine();

                        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        view.setLayoutParams(new ListView.LayoutParams(
                                ListView.LayoutParams.MATCH_PARENT,
                                ListView.LayoutParams.WRAP_CONTENT));
                    } catch (Exception e) {

                    }

                    return v;
                }

            };

            final Dialog filterDialog = new Dialog(this,
                    com.EvlaTix.Core.R.style.Theme_UMDialog);
            filterDialog.setTitle("请选择");
            LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = factory.inflate(R.layout.my_alertdialog, null);
            ListView listView = (ListView) view
                    .findViewById(R.id.mycustomdialog_lv);
            listView.setAdapter(adapter);
            listView.setFocusable(true);

            listView.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long ids) {
                    String tempName = bsNameList.get(position);
                    // The label changes at once, but the request goes out only when nothing is
                    // pending; position is the sex code that onSuccess stores.
                    tvSex.setText(tempName);
                    selectSex = tempName;
                    if(!isLoading)
                    {
                        isLoading = true;
                        type = 3;
                        selectSexType = position;
                        postUserInfo(selectSexType + "");
                    }
                    filterDialog.dismiss();
                }

            });
            filterDialog.setContentView(view);
            filterDialog.show();
        }
    }


    /**
     * selectedSchool and changedValue carry the sent value to onSuccess, which applies it once the
     * server accepts.
     */
    private String selectedSchool;
    private String changedValue;
    /**
     * t chooses the dialog's title and hint, and the dialog is prefilled with the field's current
     * text. A rejected entry leaves the dialog open.
     */
    private void updateInfo(final int t) {
        String tips = "";
        String title = "";
        String content = "";
        if(t==8)
        {
            title = "修改职位";
            tips = "请输入职位";
            content = tvJob.getText().toString().trim();
        }
        else if(t==9)
        {
            title =  "修改爱好";
            tips = "请输入爱好";
            content = tvInterest.getText().toString().trim();
        }
        else if(t==10)
        {
            title =  "修改签名";
            tips = "请输入签名";
            content = tvSignature.getText().toString().trim();
        }
        mDialog = new EditDialog(this,
                com.EvlaTix.Core.R.style.Theme_UMDialog, title, tips, content,
                new EditDialog.EditDialogListener() {

                    @Override
                    public void onEditSure(String content) {
                        // Empty text is refused. Hobby and signature are also refused over 100
                        // characters, and the job field has no upper limit here.
                        if(content.length()<1)
                        {
                            showToast("请输入正确的信息");
                        }
                        else if(t==9||t==10)
                        {
                            if(content.length()>100) {
                                showToast("字数不能超过100个");
                            }
                            else
                            {
                                isLoading = true;
                                type = t;
                                postUserInfo(content);
                                mDialog.dismiss();
                            }
                        }
                        else
                        {
                            isLoading = true;
                            type = t;
                            postUserInfo(content);
                            mDialog.dismiss();
                        }

                    }
                    @Override
                    public void onEditCancel() {
                        mDialog.dismiss();
                    }
                });
        mDialog.show();
    }
    @Override
    public void onLeftClick() {
        // The back button in the title bar closes the screen.
        finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }
    /*
     * 重新绑定手机号码dialog，需要输入密码和验证码
     */
    private void showRevisePhoneDialog() {
        // The input views are kept in fields so the countdown and onSuccess can reach btnGetCode.
        revisePhoneDialog = new Dialog(this, com.EvlaTix.Core.R.style.Theme_UMDialog);
        revisePhoneDialog.setTitle("重新绑定");
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.revise_phone_dialog, null);
        etNewPhone = (EditText) view.findViewById(R.id.revise_phone_dialog_et_phone);
        etPassword = (EditText) view.findViewById(R.id.revise_phone_dialog_et_password);
        etCode = (EditText) view.findViewById(R.id.revise_phone_dialog_et_code);
        btnGetCode = (Button) view.findViewById(R.id.revise_phone_dialog_btn_getCode);
        Button btnEnsure = (Button) view.findViewById(R.id.revise_phone_dialog_btn_ensure);
        ImageView dBack = (ImageView) view.findViewById(R.id.mycustomdialog_back);
        btnGetCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //提交前，首先检查手机号格式，有效性
                phone = etNewPhone.getText().toString().trim();
                // A code is requested only for a number that StringUtils.isMobileNO accepts.
                boolean flag = StringUtils.isMobileNO(phone);
                if(flag==false){
                    showToast("您输入的手机号码不正确，请重新输入");
                }
                else
                {
                    SendVerifyCode(phone);
                }

            }
        });
        btnEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                phone = etNewPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                // Checks run in order: number format, password equal to the stored one, password
                // length of at least 6, and a code of exactly 6 characters. Only the number and
                // code are sent.
                boolean flag = StringUtils.isMobileNO(phone);
                if(flag==false){
                    showToast("您输入的手机号码不正确，请重新输入");
                }
                else if(!UserUtil.getInstance().getUserInfo().getPassword().equals(password)){
                    ToastUtils.showMessage(UserCenterForTeacherActivity.this, "请输入正确的密码");
                    etPassword.requestFocus();
                }
                else if (password.length() < 6) {
                    ToastUtils.showMessage(UserCenterForTeacherActivity.this, "密码长度至少6位！");
                    etPassword.requestFocus();
                }
                else if (code.length()!=6) {
                    ToastUtils.showMessage(UserCenterForTeacherActivity.this, "请输入正确的验证码！");
                }
                else {
                    PostUserBindPhone(phone,password,code);
                    // The dialog closes as the request is sent; onSuccess updates the stored
                    // number afterwards.
                    revisePhoneDialog.dismiss();
                }

            }
        });
        dBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard before closing.
                HideInputToken(etCode);
                revisePhoneDialog.dismiss();
            }
        });
        revisePhoneDialog.setContentView(view);
        // Touches outside the dialog do not close it.
        revisePhoneDialog.setCanceledOnTouchOutside(false);
        revisePhoneDialog.show();
    }
    private void SendVerifyCode(String phone) {
        //首先验证码的type的问题
        int i=4;
        // Sends the fixed value 4, the number and the device serial number from the mobile
        // parameters.
        Object[] values = new Object[] {i, phone,KLApplication.getInstance_2().getMobileParamInstence().getFSerialNo()};
        KLApplication.getInstance_2().doRequest(UserCenterForTeacherActivity.this,
                "System/SendVerifyCode", UserWebParam.paraSendVerifyCode, values, mWebService,mWebService);
    }
    private void PostUserBindPhone(String phone,String password,String code) {
        // The password argument is not part of the request values.
        Object[] values = new Object[] {phone, code };
        KLApplication.getInstance_2().doRequest(UserCenterForTeacherActivity.this,
                "System/PostUserBindPhone", UserWebParam.paraPostUserBindPhone, values, mWebService,mWebService);
    }
    /*
     * 修改局部界面（按钮内容）
     * */
    private void updateUi(final Button btnGetCode) {
        // Each tick hops to the UI thread. While time is above 0 the button is disabled and shows
        // the seconds left. At 0 it is re-enabled, its text restored and the task cancelled.
        // Starting from 60, the button re-enables on the 61st tick, about 60 seconds later.
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (time <= 0) {
                            btnGetCode
                                    .setEnabled(true);
                            btnGetCode
                                    .setText(getResources()
                                            .getString(
                                                    R.string.main_fragment_app_center_register_get_verification_code_number));
                            task.cancel();
                        } else {
                            btnGetCode
                                    .setEnabled(false);
                            btnGetCode
                                    .setText("重新发送" + time + "秒");
                        }
                        time -= 1;
                    }
                });

            }

        };
        // time is reset before scheduling, and the first tick runs at once, then every 1000 ms on
        // the shared timer.
        time=60;
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onDestroy() {
        // Nulling the button stops later verify-code replies from starting a countdown; a
        // cancelled Timer stops its tasks and cannot be scheduled again.
        btnGetCode = null;
        timer.cancel();
        super.onDestroy();
    }
}
