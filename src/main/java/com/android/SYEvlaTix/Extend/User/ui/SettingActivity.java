/*
 * Shows a settings screen whose check boxes start from stored boolean preferences and whose rows
 * write changes back through SharedPreferencesUtil. onCreate reads the stored flags in initData,
 * then binds views in initView so each check box opens in its saved state, then builds the
 * default-page chooser. Taps reach onClick, which toggles and saves some flags, clears the file
 * cache, opens the page chooser or other screens, or starts a version request. That request ends
 * in onSuccess or onFailed, which close the wait dialog and then either offer the download page or
 * report that the app is current.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.SingleChoiceDialog;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.FileCache;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.LocalBean.VersionInfoModel;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, title-bar handler and request callback, through the
 * overridden onClick, onLeftClick, onMiddleClick, onRightClick, onSuccess and onFailed.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Each check box has a matching is_ flag. The flag only carries the stored value from initData
     * into setChecked in initView; after that the check box holds the live state, and onClick
     * saves from isChecked.
     */
    private CheckBox call_keybroad_sound;
    private boolean is_call_keybroad_sound = false;
    private CheckBox call_keybroad_shake;
    private boolean is_call_keybroad_shake = false;
    private CheckBox call_keybroad_open_up_default;
    private boolean is_call_keybroad_open_up_default = false;
    private CheckBox use_system_call_keybroad;
    private boolean is_use_system_call_keybroad = false;
    private CheckBox update_contact_in_wifi;
    private boolean is_update_contact_in_wifi = false;
    private CheckBox download_piture_only_in_wifi;
    private boolean is_download_piture_only_in_wifi = false;
    private CheckBox new_message_alert;
    private boolean is_new_message_alert = false;
    private CheckBox message_alert_sound_switch;
    private boolean is_message_alert_sound_switch = false;
    private CheckBox message_alert_shake;
    private boolean is_message_alert_shake = false;
    private CheckBox broadcast_voice_by_headset;
    private boolean is_broadcast_voice_by_headset = false;
    private CheckBox open_notice_bar_icon;
    private boolean is_open_notice_bar_icon = false;
    private CheckBox check_update;
    private boolean is_check_update = false;

    /**
     * Row containers are the click targets, so a tap anywhere on a row reaches onClick with the
     * row's id, not the check box's.
     */
    private LinearLayout ll_call_keybroad_sound;
    private LinearLayout ll_call_keybroad_shake;
    private LinearLayout ll_call_keybroad_open_up_default;
    private LinearLayout ll_use_system_call_keybroad;
    private LinearLayout ll_update_contact_in_wifi;
    private LinearLayout ll_download_piture_only_in_wifi;
    private LinearLayout ll_is_new_message_alert;
    private LinearLayout ll_is_message_alert_sound_switch;
    private LinearLayout ll_is_message_alert_shake;
    private LinearLayout ll_is_broadcast_voice_by_headset;
    private LinearLayout ll_is_open_notice_bar_icon;
    private LinearLayout ll_is_check_update;
    private ImageView ivShort;
    private ImageView ivFirstPage;

    private LinearLayout llFeedBack;
    private LinearLayout llClearNotice;
    private LinearLayout llAppUpdate;
    private TextView tvNotice;
    /**
     * Confirmation for clearing the cache, built again on every tap of that row.
     */
    private AppBaseDialog normalTextDialog;
    private TextView tvAppVersion;
    private LinearLayout llAboutUs;
    private LinearLayout llNumberFilter;
    private LinearLayout llHelp;
    private LinearLayout llFirstPage;
    private LinearLayout llShortCut;
    private LinearLayout llPassword;

    private LinearLayout ll_come_electric_popup_window;
    private LinearLayout ll_go_electric_popup_window;
    private LinearLayout ll_com_electric_auto_reply_by_message;
    private CheckBox come_electric_popup_window;
    private boolean is_come_electric_popup_window = false;
    private CheckBox go_electric_popup_window;
    private boolean is_go_electric_popup_window = false;
    private CheckBox com_electric_auto_reply_by_message;
    private boolean is_com_electric_auto_reply_by_message = false;

    /**
     * Update prompt, built again each time a newer version is reported; it is held in a field so
     * its own negative button can dismiss it.
     */
    private AppBaseDialog dialog;
    /**
     * 单选对话框
     */
    private SingleChoiceDialog mSingleChoiceDialog;
    /**
     * 单选对话框数据源
     */
    private List<String> mSingleDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned view is the one initView searches for every id below.
        View mContentLayout = loadContentView(R.layout.setting);
        setContentLayoutVisible(true);
        setProgressBarVisible(false);
        setTitleBarVisible(true);
        showTitleBar(true, true, false);
        // initData must run before initView, because initView copies the is_ flags into the check
        // boxes; in the reverse order every box would show the field default of false instead of
        // the stored value.
        initData();
        initView(mContentLayout);

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titleBar.setMiddleText("设置");
        // The chooser is built once here, so showSingleChoiceDialog depends on onCreate having
        // reached this call.
        initViewDialog();
    }

    /**
     * Finds each row and check box in the given layout, registers this activity as click listener
     * on the rows and image views, and sets each box from its is_ flag.
     */
    private void initView(View mLayout) {
        ll_come_electric_popup_window = (LinearLayout) mLayout.findViewById(R.id.ll_setting_come_electric_popup_window);
        ll_come_electric_popup_window.setOnClickListener(this);

        ll_go_electric_popup_window = (LinearLayout) mLayout.findViewById(R.id.ll_setting_go_electric_popup_window);
        ll_go_electric_popup_window.setOnClickListener(this);

        ll_com_electric_auto_reply_by_message = (LinearLayout) mLayout
                .findViewById(R.id.ll_setting_com_electric_auto_reply_by_message);
        ll_com_electric_auto_reply_by_message.setOnClickListener(this);

        ll_call_keybroad_sound = (LinearLayout) mLayout.findViewById(R.id.ll_setting_call_keybroad_sound);
        ll_call_keybroad_sound.setOnClickListener(this);

        ll_call_keybroad_shake = (LinearLayout) mLayout.findViewById(R.id.ll_setting_call_keybroad_shake);
        ll_call_keybroad_shake.setOnClickListener(this);

        ll_call_keybroad_open_up_default = (LinearLayout) mLayout
                .findViewById(R.id.ll_etting_call_keybroad_open_up_default);
        ll_call_keybroad_open_up_default.setOnClickListener(this);

        ll_use_system_call_keybroad = (LinearLayout) mLayout.findViewById(R.id.ll_setting_use_system_call_keybroad);
        ll_use_system_call_keybroad.setOnClickListener(this);

        ll_update_contact_in_wifi = (LinearLayout) mLayout.findViewById(R.id.ll_setting_update_contact_in_wifi);
        ll_update_contact_in_wifi.setOnClickListener(this);

        ll_download_piture_only_in_wifi = (LinearLayout) mLayout
                .findViewById(R.id.ll_setting_download_piture_only_in_wifi);
        ll_download_piture_only_in_wifi.setOnClickListener(this);

        ll_is_new_message_alert = (LinearLayout) mLayout.findViewById(R.id.ll_setting_new_message_alert);
        ll_is_new_message_alert.setOnClickListener(this);

        ll_is_message_alert_sound_switch = (LinearLayout) mLayout
                .findViewById(R.id.ll_setting_message_alert_sound_switch);
        ll_is_message_alert_sound_switch.setOnClickListener(this);

        ll_is_message_alert_shake = (LinearLayout) mLayout.findViewById(R.id.ll_setting_message_alert_shake);
        ll_is_message_alert_shake.setOnClickListener(this);

        ll_is_broadcast_voice_by_headset = (LinearLayout) mLayout
                .findViewById(R.id.ll_setting_broadcast_voice_by_headset);
        ll_is_broadcast_voice_by_headset.setOnClickListener(this);

        ll_is_open_notice_bar_icon = (LinearLayout) mLayout.findViewById(R.id.ll_setting_open_notice_bar_icon);
        ll_is_open_notice_bar_icon.setOnClickListener(this);

        ll_is_check_update = (LinearLayout) mLayout.findViewById(R.id.ll_setting_check_update);
        ll_is_check_update.setOnClickListener(this);

        come_electric_popup_window = (CheckBox) mLayout.findViewById(R.id.setting_come_electric_popup_window);
        come_electric_popup_window.setChecked(is_come_electric_popup_window);

        go_electric_popup_window = (CheckBox) mLayout.findViewById(R.id.setting_go_electric_popup_window);
        go_electric_popup_window.setChecked(is_go_electric_popup_window);

        com_electric_auto_reply_by_message = (CheckBox) mLayout
                .findViewById(R.id.setting_com_electric_auto_reply_by_message);
        com_electric_auto_reply_by_message.setChecked(is_com_electric_auto_reply_by_message);

        call_keybroad_sound = (CheckBox) mLayout.findViewById(R.id.setting_call_keybroad_sound);
        call_keybroad_sound.setChecked(is_call_keybroad_sound);

        call_keybroad_shake = (CheckBox) mLayout.findViewById(R.id.setting_call_keybroad_shake);
        call_keybroad_shake.setChecked(is_call_keybroad_shake);

        call_keybroad_open_up_default = (CheckBox) mLayout.findViewById(R.id.setting_call_keybroad_open_up_default);
        call_keybroad_open_up_default.setChecked(is_call_keybroad_open_up_default);

        use_system_call_keybroad = (CheckBox) mLayout.findViewById(R.id.setting_use_system_call_keybroad);
        use_system_call_keybroad.setChecked(is_use_system_call_keybroad);

        update_contact_in_wifi = (CheckBox) mLayout.findViewById(R.id.setting_update_contact_in_wifi);
        update_contact_in_wifi.setChecked(is_update_contact_in_wifi);

        download_piture_only_in_wifi = (CheckBox) mLayout.findViewById(R.id.setting_download_piture_only_in_wifi);
        download_piture_only_in_wifi.setChecked(is_download_piture_only_in_wifi);

        new_message_alert = (CheckBox) mLayout.findViewById(R.id.setting_new_message_alert);
        new_message_alert.setChecked(is_new_message_alert);

        message_alert_sound_switch = (CheckBox) mLayout.findViewById(R.id.setting_message_alert_sound_switch);
        message_alert_sound_switch.setChecked(is_message_alert_sound_switch);

        message_alert_shake = (CheckBox) mLayout.findViewById(R.id.setting_message_alert_shake);
        message_alert_shake.setChecked(is_message_alert_shake);

        broadcast_voice_by_headset = (CheckBox) mLayout.findViewById(R.id.setting_broadcast_voice_by_headset);
        broadcast_voice_by_headset.setChecked(is_broadcast_voice_by_headset);

        open_notice_bar_icon = (CheckBox) mLayout.findViewById(R.id.setting_open_notice_bar_icon);
        open_notice_bar_icon.setChecked(is_open_notice_bar_icon);

        check_update = (CheckBox) mLayout.findViewById(R.id.setting_check_update);
        check_update.setChecked(is_check_update);

        ImageView prefixNumberFilter = (ImageView) mLayout.findViewById(R.id.setting_prefix_number_filter);
        prefixNumberFilter.setOnClickListener(this);

        ImageView gesturesPassword = (ImageView) mLayout.findViewById(R.id.setting_gestures_password);
        gesturesPassword.setOnClickListener(this);

        llFeedBack = (LinearLayout) mLayout.findViewById(R.id.ll_feedBack);
        llFeedBack.setOnClickListener(this);
        llClearNotice = (LinearLayout) mLayout.findViewById(R.id.ll_setting_clear_notice);
        llClearNotice.setOnClickListener(this);
        tvNotice = (TextView) mLayout.findViewById(R.id.tv_setting_notice_count);
        // The cache size is measured once here and again only after a clear in onClick.
        tvNotice.setText(getNoticeCache());

        ivShort = (ImageView) mLayout.findViewById(R.id.setting_create_short_cut);
        ivShort.setOnClickListener(this);
        ivFirstPage = (ImageView) mLayout.findViewById(R.id.setting_default_first_page);
        ivFirstPage.setOnClickListener(this);
        llAppUpdate = (LinearLayout) mLayout.findViewById(R.id.ll_setting_app_update);
        llAppUpdate.setOnClickListener(this);
        tvAppVersion = (TextView) mLayout.findViewById(R.id.tv_app_version);
        String curVersionCode = KLApplication.getCurrentAppVersion(this);
        // The version text is set once from KLApplication and is not refreshed while the screen
        // stays open.
        tvAppVersion.setText("当前版本" + curVersionCode);

        llAboutUs = (LinearLayout) mLayout.findViewById(R.id.ll_about_us);
        llAboutUs.setOnClickListener(this);
        llHelp = (LinearLayout) mLayout.findViewById(R.id.ll_setting_help);
        llHelp.setOnClickListener(this);
        llNumberFilter = (LinearLayout) mLayout.findViewById(R.id.ll_setting_prefix_number_filter);
        llNumberFilter.setOnClickListener(this);
        llFirstPage = (LinearLayout) mLayout.findViewById(R.id.ll_setting_default_first_page);
        llFirstPage.setOnClickListener(this);
        llShortCut = (LinearLayout) mLayout.findViewById(R.id.ll_setting_create_short_cut);
        llShortCut.setOnClickListener(this);
        llPassword = (LinearLayout) mLayout.findViewById(R.id.ll_setting_gestures_password);
        llPassword.setOnClickListener(this);
    }

    /**
     * Reads each flag with its own default, which applies when the key was never written. On a
     * fresh install, for example, incoming and outgoing popups, contact update on Wi-Fi and update
     * checking start on, while keyboard tone and vibration start off. These keys must match the
     * ones onClick passes to savaSharedPreferences, or a saved toggle would not be read back.
     */
    private void initData() {
        SharedPreferencesUtil.getBooleanValueByKey("IsLocalPriorityV2", true);
        is_come_electric_popup_window = SharedPreferencesUtil
                .getBooleanValueByKey("IsOpenIncomingShowV2", true);
        is_go_electric_popup_window = SharedPreferencesUtil.getBooleanValueByKey(
                "IsOpenOutgoingShowV2", true);
        is_com_electric_auto_reply_by_message = SharedPreferencesUtil.getBooleanValueByKey(
                "IsOpenSmsBack", false);
        is_call_keybroad_sound = SharedPreferencesUtil.getBooleanValueByKey("DialToneV2", false);
        is_call_keybroad_shake = SharedPreferencesUtil.getBooleanValueByKey("DialVibrateV2", false);
        is_call_keybroad_open_up_default = SharedPreferencesUtil.getBooleanValueByKey(
                "callKeybroadOpenUpDefault", true);
        is_use_system_call_keybroad = SharedPreferencesUtil.getBooleanValueByKey("userSystemCallKeybroad", false);
        is_update_contact_in_wifi = SharedPreferencesUtil.getBooleanValueByKey("updateContactInWifi", true);
        is_download_piture_only_in_wifi = SharedPreferencesUtil.getBooleanValueByKey(
                "downloadPitureOnlyInWifi", true);
        is_new_message_alert = SharedPreferencesUtil.getBooleanValueByKey("newMessageAlret", true);
        is_message_alert_sound_switch = SharedPreferencesUtil.getBooleanValueByKey(
                "messageAlertSoundSwitch", true);
        is_message_alert_shake = SharedPreferencesUtil.getBooleanValueByKey("messageAlertShake", false);
        is_broadcast_voice_by_headset = SharedPreferencesUtil.getBooleanValueByKey(
                "broadcastVoiceByHeadset", false);
        is_open_notice_bar_icon = SharedPreferencesUtil.getBooleanValueByKey("openNoticeBarIcon", true);
        is_check_update = SharedPreferencesUtil.getBooleanValueByKey("checkUpdate", true);
    }

    /**
     * Shows the wait dialog before sending so that onSuccess or onFailed has something to close.
     * The argument array is in the order given by UserWebParam.paraGetSysVersion and must stay
     * aligned with it.
     */
    private void checkAppUpdate() {
        showDialogByStr("请稍后...");
        int ftype = 1;
        // onSuccess acts only when the tag equals this same path, so the two strings have to
        // change together.
        KLApplication.getInstance_2().doRequest(SettingActivity.this, "System/GetVersion",
                UserWebParam.paraGetSysVersion,
                new Object[] { ftype, KLApplication.getMobileParamInstence().getFSysVer(),
                        KLApplication.getCurrentVersion(), 2 },
                mWebService, mWebService);
    }

    @Override
    public void onClick(View view) {
        // Only the ids listed here do anything; a tap on any other registered view falls to
        // default and is ignored.
        switch (view.getId()) {
            case R.id.ll_setting_download_piture_only_in_wifi:
                // Toggle first, then save isChecked, so the stored flag always equals what the box
                // now shows. A box showing checked becomes unchecked, and false is written.
                download_piture_only_in_wifi.toggle();
                savaSharedPreferences("downloadPitureOnlyInWifi", download_piture_only_in_wifi.isChecked());
                break;

            case R.id.ll_setting_clear_notice:
                // Nothing is deleted until the positive button is pressed; the negative button
                // does nothing beyond closing the dialog.
                normalTextDialog = new AppBaseDialog(this, "提示", R.style.MyDialog, "确定要清除缓存？", "确定", "取消",
                        new AppBaseDialog.DialogListener() {

                            @Override
                            public void onPositive() {
                                // Deletes the app's folder on external storage through FileCache,
                                // then measures the same path again so the label matches what
                                // remains.
                                File file = new File("/sdcard/Android/data/com.android.EvlaTix/");
                                FileCache.getInstance();
                                FileCache.deleteCacheFile(file);
                                tvNotice.setText(getNoticeCache());
                                llClearNotice.invalidate();
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                normalTextDialog.show();
                break;

            case R.id.ll_setting_check_update:
                // Same toggle-then-save order as the picture row, under the key that initData
                // reads for is_check_update.
                check_update.toggle();
                savaSharedPreferences("checkUpdate", check_update.isChecked());
                break;

            case R.id.ll_setting_default_first_page:
                // Opens the chooser built in initViewDialog; the choice is stored only when its OK
                // button is pressed.
                showSingleChoiceDialog();
                break;

            case R.id.ll_setting_app_update:
                checkAppUpdate();
                break;
            case R.id.ll_feedBack:
                startKLActivity(FeedbackActivity.class, new Intent());
                break;
            case R.id.ll_about_us:
                startKLActivity(UserAboutActivity.class, new Intent());
                break;
            default:
                break;
        }
    }


    /**
     * Writes the flag under the given key as soon as it is called; onClick uses it after each
     * toggle.
     */
    public void savaSharedPreferences(String constantValue, boolean flag) {
        SharedPreferencesUtil.setBooleanValueByKey(constantValue, flag);
    }

    /**
     * Handles only the version reply; replies under any other tag are ignored here, and the wait
     * dialog is left open for them.
     */
    @Override
    public void onSuccess(String mTag, MciResult response) {
        if (mTag.equals("System/GetVersion")) {
            // The anonymous TypeToken subclass keeps the generic type at runtime so Gson can build
            // a VersionInfoModel.
            Type zipType = new TypeToken<VersionInfoModel>() {
            }.getType();
            if (response.getContent() != null) {
                // pharseZipResult is expected to replace the content with a VersionInfoModel,
                // because the next line casts it to that type.
                RequestHelper.pharseZipResult(response, zipType);
                VersionInfoModel versionInfoModel = (VersionInfoModel) response.getContent();
                // The server number is compared with the installed one: 12 against 11 opens the
                // update prompt, while 11 against 11, or a lower server number, shows the
                // up-to-date toast.
                if (versionInfoModel.getFVersionNo() > KLApplication.getCurrentVersion()) {
                    showDialog();
                } else {
                    showToast("当前已是最新版本");
                }
            }
            // Runs after either branch and also when the content is null, in which case neither
            // the prompt nor the toast appears.
            dimissDialog();
        }
    }

    /**
     * Closes the wait dialog for any failed request and shows the message only when one is given.
     */
    @Override
    public void onFailed(String mTag, String errorMsg) {
        if (errorMsg != null) {
            showToast(errorMsg);
        }
        dimissDialog();
    }

    @Override
    public void onLeftClick() {

        // The title bar's back button closes this screen.
        finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }

    /**
     * Fills the four page labels in display order and builds the chooser once from them.
     */
    public void initViewDialog() {
        mSingleDataList = new ArrayList<String>();
        boolean[] booleans = new boolean[0];
        mSingleDataList.add("易百教育");
        mSingleDataList.add("通讯录");
        mSingleDataList.add("动态");
        mSingleDataList.add("我的");

        initDialog(booleans);
    }

    public void showSingleChoiceDialog() {
        mSingleChoiceDialog.show();
    }

    /**
     * The OK handler stores the selection under a key that includes the current user id, so each
     * user keeps a separate default page. With user id 42 the key is first_page42, and the value
     * is whatever getSelectItem returns.
     */
    public void initDialog(boolean[] booleans) {
        mSingleChoiceDialog = new SingleChoiceDialog(this, mSingleDataList);
        mSingleChoiceDialog.setTitle("选择默认首页");
        mSingleChoiceDialog.setStyle(R.color.activity_font_color_blue);
        mSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selItem = mSingleChoiceDialog.getSelectItem();
                SharedPreferencesUtil.setIntValueByKey("first_page" + UserUtil.getInstance().getFUID(), selItem);
            }
        });
    }


    private static final int COUNT = 0;


    /**
     * Measures the app folder on external storage and formats the byte count through
     * FileCache.setFileSize. If measuring or formatting throws, the stack trace is printed and
     * 0.00KB is returned, so the label is never left empty.
     */
    private String getNoticeCache() {
        String strNoticeCache = "0.00KB";
        File fileNotice = new File("/sdcard/Android/data/com.android.EvlaTix/");
        try {
            FileCache.getInstance();
            strNoticeCache = FileCache.setFileSize(FileCache.getFolderSize(fileNotice));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strNoticeCache;
    }

    /**
     * The positive button opens the download page from string resources with an ACTION_VIEW
     * intent, and the system picks the app that handles that address; the negative button only
     * dismisses.
     */
    private void showDialog() {
        dialog = new AppBaseDialog(this, "版本跟新", R.style.MyDialog, "发现新的版本，是否更新", "确定", "取消",
                new AppBaseDialog.DialogListener() {

            @Override
            public void onPositive() {
                String app_download_page = getString(R.string.app_download_page);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(app_download_page);
                intent.setData(content_url);
                startActivity(intent);
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
