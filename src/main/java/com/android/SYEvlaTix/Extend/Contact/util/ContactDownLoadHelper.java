/*
 * Downloads the school's teacher list and then its parent list in pages through web requests, and
 * writes each page to the local contact database. downLoadContact sends one request for the
 * current level, and onSuccess or onFailed receives the result by method tag. A full page triggers
 * the next page, and a short or empty page ends that list: the server's last-get time is saved
 * under a per-user preference key, and the level advances. Finishing the teachers starts the
 * parents, and finishing the parents returns to teachers. The page counter and the level saved on
 * failure are static, so every instance shares them.
 */
package com.android.SYEvlaTix.Extend.Contact.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Net.WebService.WebService;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Contact.DataBase.ContactSQLManager;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.ContactWebParam;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.MciContactOfParent;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.MciContactOfTeacher;
import com.android.SYEvlaTix.Extend.Contact.ui.MainContactFragment;
import com.android.SYEvlaTix.Extend.User.LocalBean.ClassInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人下载辅助类
 */
public class ContactDownLoadHelper
{
    private boolean isPullRefresh;
    private Context mContext;
    private Handler callBack;
    /**
     * Static, so a second helper would read and advance the same counter; it is reset to 1 only
     * when a list completes, not on failure.
     */
    private static int pageIndex = 1; // 老师、家长等共用一个pageIndex
    private float progress_value = 0;
    
    /**
     * A page holding exactly this many rows counts as full and triggers another request; the
     * Handler constructor keeps 1500.
     */
    private int defaultPageSize = 1500;
    
    /**
     * When false, downLoadContact returns without sending anything.
     */
    private boolean isDownLoading = true;
    
    /**
     * Passed to doRequest as the request timeout on every call.
     */
    private int TIMEOUT = 60000;
    private String cid;
    private String fsid;
    private List<String> cids;
    
    /**
     * Selects which request the next downLoadContact sends; onSuccess moves it from teachers to
     * parents and back, and netBroken parks it at LEVEL_NET_ERROR.
     */
    private int targetLevel = LEVEL_TEACHERS;
    private static final int LEVEL_TEACHERS = 1;
    private static final int LEVEL_PARENTS = 2;
    private static final int LEVEL_NET_ERROR = 3;
    
    /**
     * Holds the level that was active when a request failed, so continueDownLoad can restore it.
     */
    private static int lastLevel;
    
    protected WebService mWebService;
    /**
     * An empty value is sent as null, requesting the whole list rather than changes since a stored
     * time.
     */
    private String lastGetTime = "";
    private String lastUpdateTime = "";
    /**
     * Running row totals, increased by each page's size.
     */
    private int thCount = 0;
    private int prCount = 0;
    
    /** 教师全校表接口调用 */
    private static final String METHOD_GETTEACHERS = "AddressBook/GetTeachers";
    /** 家长全校表接口调用 */
    private static final String METHOD_GETPARENTS = "AddressBook/GetParents";
    
    public ContactDownLoadHelper(Context mContext, int defaultPageSize, boolean isShowProgress, WebService mWebService)
    {
        super();
        this.mContext = mContext;
        this.defaultPageSize = defaultPageSize;
        // A Handler that handles nothing: this helper downloads without progress messages.
        this.callBack = new Handler(Looper.getMainLooper());
        this.mWebService = mWebService;
    }
    
    public ContactDownLoadHelper(Context mContext, Handler callBack, boolean isShowProgress, WebService mWebService)
    {
        super();
        this.mContext = mContext;
        this.callBack = callBack;
        this.mWebService = mWebService;
    }
    
    /**
     * Only restores the level; downLoadContact must be called afterwards to resend. Because
     * netBroken leaves pageIndex and lastGetTime untouched, the resent request is for the same
     * page that failed.
     */
    public void continueDownLoad()
    {
        targetLevel = lastLevel;
    }
    
    public void setDownLoading(boolean isDownLoading)
    {
        this.isDownLoading = isDownLoading;
    }
    
    /**
     * Sends at most one request. Later pages and the switch from teachers to parents are driven
     * from onSuccess, which calls getTeachers, getParents or this method again.
     */
    public void downLoadContact(boolean isPullRefresh)
    {
        this.isPullRefresh = isPullRefresh;
        if (isDownLoading)
        {
            if (targetLevel == LEVEL_TEACHERS)
            {
                // 下拉刷新时读取上次获取时间
                if (isPullRefresh)
                {
                    // Parent users (FType 1) key the stored time by FUID plus FSDID, and others by
                    // FUID alone. A parent with no identity info keeps the current lastGetTime.
                    if (UserUtil.getInstance().getFType() == 1)
                    {
                        if (UserUtil.getInstance().getParentIdentityInfo() != null)
                            lastGetTime = SharedPreferencesUtil.getStringValueByKey(UserUtil.getInstance().getFUID() +
                                    UserUtil.getInstance().getParentIdentityInfo().getFSDID() +
                                    "FTeacherListLastGetTime", "");
                    }
                    else
                    {
                        lastGetTime = SharedPreferencesUtil.getStringValueByKey(UserUtil.getInstance().getFUID() +
                                "FTeacherListLastGetTime", "");
                    }
                }
                
                // For parent users, the loop overwrites cid on each class, so it ends with the
                // last class's FCID. With no classes it keeps its earlier value, and for other
                // users it is null.
                if (UserUtil.getInstance().getFType() == 1)
                {
                    if (UserUtil.getInstance().getFClass() != null && UserUtil.getInstance().getFClass().size() > 0)
                        for (ClassInfo c : UserUtil.getInstance().getFClass())
                        {
                            cid = c.getFCID();
                        }
                }
                else
                {
                    cid = null;
                }
                getTeachers(UserUtil.getInstance().getSchoolID(), pageIndex, defaultPageSize, lastGetTime, cid);
                
            }
            else if (targetLevel == LEVEL_PARENTS)
            {
                // 下拉刷新时读取上次获取时间
                if (isPullRefresh)
                {
                    if (UserUtil.getInstance().getFType() == 1)
                    {
                        if (UserUtil.getInstance().getParentIdentityInfo() != null)
                            lastGetTime = SharedPreferencesUtil.getStringValueByKey(UserUtil.getInstance().getFUID() +
                                    UserUtil.getInstance().getParentIdentityInfo().getFSDID() +
                                    "FParentListLastGetTime", "");
                    }
                    else
                    {
                        lastGetTime = SharedPreferencesUtil.getStringValueByKey(UserUtil.getInstance().getFUID() +
                                "FParentListLastGetTime", "");
                    }
                }
                
                // Rebuilt on every call from all the user's classes; with no classes an empty list
                // is sent, not null.
                cids = new ArrayList<String>();
                if (UserUtil.getInstance().getFClass() != null && UserUtil.getInstance().getFClass().size() > 0)
                    for (ClassInfo c : UserUtil.getInstance().getFClass())
                    {
                        cids.add(c.getFCID());
                    }
                
                getParents(UserUtil.getInstance().getSchoolID(), pageIndex, defaultPageSize, lastGetTime, cids);
                
            }
            else if (targetLevel == LEVEL_NET_ERROR)
            {
                // 网络断开
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                Thread.sleep(1);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            System.gc();
        }
        
    }
    
    private void showDialog()
    {
        // Built with the page size, the helper sends these messages to a Handler that drops
        // them. The Handler given to the other constructor must dispatch on MainContactFragment's
        // message codes: REFRESH_PROGRESSBAR, DISMISS_PROGRESSBAR, REFRESH_PROGRESSBAR_MESSAGE,
        // SHOW_DIALOG and NET_WORK_ERROR.
        Message msg = callBack.obtainMessage();
        msg.what = MainContactFragment.SHOW_DIALOG;
        callBack.sendMessage(msg);
    }
    
    private void dismissDialog()
    {
        Message msg = callBack.obtainMessage();
        msg.what = MainContactFragment.DISMISS_PROGRESSBAR;
        callBack.sendMessage(msg);
    }
    
    private void publishProgressText(String s)
    {
        Message msg = callBack.obtainMessage();
        msg.what = MainContactFragment.REFRESH_PROGRESSBAR_MESSAGE;
        msg.obj = s;
        callBack.sendMessage(msg);
    }
    
    /**
     * Adds 50 per call, so two calls give 50 and then 100; the value is never reset.
     */
    private void publishProgress()
    {
        progress_value += 100f / 2f;
        Message msg = callBack.obtainMessage();
        msg.what = MainContactFragment.REFRESH_PROGRESSBAR;
        msg.obj = String.valueOf(progress_value);
        callBack.sendMessage(msg);
        
    }
    
    private void ShowNetWorkError()
    {
        Message msg = callBack.obtainMessage();
        msg.what = MainContactFragment.NET_WORK_ERROR;
        callBack.sendMessage(msg);
    }
    
    /**
     * The pageIndex parameter shadows the static field, so the request uses whatever value the
     * caller passed.
     */
    private synchronized void getTeachers(String sid, int pageIndex, int pageSize, String lastGetTime, String cid)
    {
        publishProgressText("正在下载老师数据:第" + pageIndex + "批");
        
        LogUtil.e("正在下载老师数据:第" + pageIndex + "批");
        // Values are positional: school id, page, page size, last-get time, class id. Empty
        // strings become null, so an empty lastGetTime asks for the full list.
        Object[] arrParam = { sid, pageIndex, pageSize, "".equals(lastGetTime) ? null : lastGetTime, "".equals(cid) ? null : cid };
        KLApplication
                .getInstance_2()
                .doRequest(mContext, METHOD_GETTEACHERS, ContactWebParam.paraGetTeachers, arrParam, TIMEOUT, mWebService, mWebService);
    }
    
    private synchronized void getParents(String sid, int pageIndex, int pageSize, String lastGetTime, List<String> cids)
    {
        publishProgressText("正在下载家长数据:第" + pageIndex + "批");
        
        LogUtil.e("正在下载家长数据:第" + pageIndex + "批");
        // Same order as the teacher request, but the class list is passed as a List and an empty
        // list stays empty.
        Object[] arrParam = { sid, pageIndex, pageSize, "".equals(lastGetTime) ? null : lastGetTime, cids };
        KLApplication
                .getInstance_2()
                .doRequest(mContext, METHOD_GETPARENTS, ContactWebParam.paraGetParents, arrParam, TIMEOUT, mWebService, mWebService);
    }
    
    /**
     * Called once the teacher list is complete; it sets up a fresh parent download at page 1 with
     * no last-get time.
     */
    private void restTeacherDownloadStatus()
    {
        pageIndex = 1;
        targetLevel = LEVEL_PARENTS;
        lastGetTime = "";
        lastUpdateTime = "";
        thCount = 0;
    }
    
    /**
     * Ends the cycle by pointing back at teachers at page 1, so the next downLoadContact starts
     * over.
     */
    private void restParentDownloadStatus()
    {
        pageIndex = 1;
        targetLevel = LEVEL_TEACHERS;
        lastGetTime = "";
        lastUpdateTime = "";
        thCount = 0;
    }
    
    /**
     * Saves the level before overwriting it, then notifies the Handler with NET_WORK_ERROR.
     */
    private synchronized void netBroken()
    {
        lastLevel = targetLevel;
        targetLevel = LEVEL_NET_ERROR;
        ShowNetWorkError();
    }
    
    // 成功处理
    public void onSuccess(String mTag, MciResult response)
    {
        // Tags are compared with the method constants passed to doRequest, so they must match
        // exactly.
        if (mTag.equals(METHOD_GETTEACHERS))
        {
            Type zipType = new TypeToken<MciContactOfTeacher>()
            {
            }.getType();
            // Null content is treated as a completed list: the current lastGetTime is saved and
            // the parents start, just as after a short page.
            if (response.getContent() != null)
            {
                // 解析Result
                RequestHelper.pharseZipResult(response, zipType);
                // 存取数据
                MciContactOfTeacher mciContactOfTeacher = (MciContactOfTeacher) response.getContent();
                
                // On page 1, lastUpdateTime takes the time that request was sent with, and later
                // pages are requested with it. lastGetTime is replaced by the server's value only
                // on page 1, and that is the value saved when the list completes.
                if (pageIndex == 1)
                {
                    lastUpdateTime = lastGetTime;
                    lastGetTime = mciContactOfTeacher.getLastGetTime();
                }
                
                // Rows are stored under the school id and the cid chosen in downLoadContact, which
                // can be null.
                fsid = UserUtil.getInstance().getSchoolID();
                ContactSQLManager
                        .insertOrUpdateTeacherInfo(mciContactOfTeacher.getData(), fsid, cid, true);
                int size = mciContactOfTeacher.getData() == null ? 0 : mciContactOfTeacher.getData().size();
                
                // 分页，如果当前页返回的有效数量等于PageSize 继续下载
                if (mciContactOfTeacher.getData() != null && size == defaultPageSize)
                {
                    thCount += size;
                    pageIndex++;
                    // Later pages are sent with lastUpdateTime, so every page of one pass uses the
                    // same time filter as page 1.
                    getTeachers(UserUtil.getInstance().getSchoolID(), pageIndex, defaultPageSize, lastUpdateTime, cid);
                }
                else
                {
                    // 完成最后一批
                    thCount += size;
                    // 已经下载完毕。
                    if (UserUtil.getInstance().getFType() == 1)
                    {
                        if (UserUtil.getInstance().getParentIdentityInfo() != null)
                            SharedPreferencesUtil.setStringValueByKey(
                                    UserUtil.getInstance().getFUID() +
                                            UserUtil.getInstance().getParentIdentityInfo().getFSDID() +
                                            "FTeacherListLastGetTime", lastGetTime);
                    }
                    else
                    {
                        SharedPreferencesUtil.setStringValueByKey(
                                UserUtil.getInstance().getFUID() +
                                        "FTeacherListLastGetTime", lastGetTime);
                    }
                    // Reset must come first so that the recursive downLoadContact sees
                    // LEVEL_PARENTS and an empty lastGetTime. It then reads the parents' stored
                    // time only when isPullRefresh is true.
                    restTeacherDownloadStatus();
                    downLoadContact(isPullRefresh);
                }
                
            }
            else
            {
                // Saves under the same keys as the completed-list branch, then moves on to
                // parents.
                if (UserUtil.getInstance().getFType() == 1)
                {
                    // 家长
                    if (UserUtil.getInstance().getParentIdentityInfo() != null)
                        SharedPreferencesUtil.setStringValueByKey(
                                UserUtil.getInstance().getFUID() +
                                        UserUtil.getInstance().getParentIdentityInfo().getFSDID() +
                                        "FTeacherListLastGetTime", lastGetTime);
                }
                else
                {
                    // 教师
                    SharedPreferencesUtil.setStringValueByKey(
                            UserUtil.getInstance().getFUID() +
                                    "FTeacherListLastGetTime", lastGetTime);
                }
                restTeacherDownloadStatus();
                downLoadContact(isPullRefresh);
            }
            
            System.gc();
        }
        else if (mTag.equals(METHOD_GETPARENTS))
        {
            // Follows the same paging and lastGetTime handling as the teacher branch, using the
            // parent preference keys.
            Type zipType = new TypeToken<MciContactOfParent>()
            {
            }.getType();
            if (response.getContent() != null)
            {
                // 解析Result
                RequestHelper.pharseZipResult(response, zipType);
                // 存取数据
                MciContactOfParent mciContactOfParent = (MciContactOfParent) response.getContent();
                
                if (pageIndex == 1)
                {
                    lastUpdateTime = lastGetTime;
                    lastGetTime = mciContactOfParent.getLastGetTime();
                }
                
                // 存入数据库
                ContactSQLManager.insertOrUpdateParentInfo(mciContactOfParent.getData(), true);
                int size = mciContactOfParent.getData() == null ? 0 : mciContactOfParent.getData().size();
                
                // 分页，如果当前页返回的有效数量等于PageSize 继续下载
                if (mciContactOfParent.getData() != null && size == defaultPageSize)
                {
                    prCount += size;
                    pageIndex++;
                    getParents(UserUtil.getInstance().getSchoolID(), pageIndex, defaultPageSize, lastUpdateTime, cids);
                }
                else
                {
                    prCount += size;
                    // The progress dialog is dismissed only here and in the null-content branch,
                    // because the parent list is the last step of a cycle.
                    dismissDialog();
                    // 已经下载完毕。
                    if (UserUtil.getInstance().getFType() == 1)
                    {
                        if (UserUtil.getInstance().getParentIdentityInfo() != null)
                            SharedPreferencesUtil.setStringValueByKey(
                                    UserUtil.getInstance().getFUID() +
                                            UserUtil.getInstance().getParentIdentityInfo().getFSDID() +
                                            "FParentListLastGetTime", lastGetTime);
                    }
                    else
                    {
                        SharedPreferencesUtil.setStringValueByKey(
                                UserUtil.getInstance().getFUID() +
                                        "FParentListLastGetTime", lastGetTime);
                    }
                    // No further request follows, so the cycle stops until downLoadContact is
                    // called again.
                    restParentDownloadStatus();
                }
            }
            else
            {
                // Null content ends the parent list, just as a short page does.
                if (UserUtil.getInstance().getFType() == 1)
                {
                    // 家长
                    if (UserUtil.getInstance().getParentIdentityInfo() != null)
                        SharedPreferencesUtil.setStringValueByKey(
                                UserUtil.getInstance().getFUID() +
                                        UserUtil.getInstance().getParentIdentityInfo().getFSDID() +
                                        "FParentListLastGetTime", lastGetTime);
                }
                else
                {
                    // 教师
                    SharedPreferencesUtil.setStringValueByKey(
                            UserUtil.getInstance().getFUID() +
                                    "FParentListLastGetTime", lastGetTime);
                }
                dismissDialog();
                restParentDownloadStatus();
            }
            System.gc();
        }
        
    }
    
    // 错误处理
    public void onFailed(String mTag, String errorMsg)
    {
        // Any failure of either request stops the download through netBroken. Other tags are
        // ignored, and errorMsg is not used.
        if (mTag.equals(METHOD_GETTEACHERS))
        {
            netBroken();
        }
        else if (mTag.equals(METHOD_GETPARENTS))
        {
            netBroken();
        }
    }
}
