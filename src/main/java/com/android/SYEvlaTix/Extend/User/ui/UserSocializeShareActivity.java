/*
 * Social sharing screen: it shows a grid of six share targets and, when one is tapped, builds a
 * fixed share text with the app logo and hands it to ShareManager.postShared with this activity as
 * the callback. When ShareManager reports completion, it requests System/AddScore with type 3 and
 * shows the server's reply in a toast. onActivityResult forwards SSO authorization results to the
 * Umeng handler.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.EvlaTix.Core.Widget.MeasureGrideView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.KLApplication;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class UserSocializeShareActivity extends BaseActivity implements ShareManager.SharedCallBack
{
    private MeasureGrideView gridPlatform;
    /**
     * The adapter reads this list directly, so its order is the grid order; initData() fills it
     * after the adapter is set in initView().
     */
    private List<ShareItem> platformList = new ArrayList<ShareItem>();
    private UMImage umImage = null;
    /**
     * Assigned in initData() during onCreate and used in onActivityResult to find the SSO handler.
     */
    private UMSocialService mController;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View contentView  =loadContentView(R.layout.user_socialize_share);
        // Configures the share platforms for this activity before any postShared call from
        // onItemClick.
        ShareManager.getInstance().configPlatforms(this);
        setContentLayoutVisible(true);
        setProgressBarVisible(false);
        setTitleBarVisible(true);
        showTitleBar(true, true, true);
        initView(contentView);
        initData();
        TitleBar titlebar = getTitleBar();
        titlebar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titlebar.setMiddleText(getResources().getString(R.string.socialize_share));
    }
    
    private void initView(View contentView)
    {
        // The same logo image is attached to every share.
        umImage = new UMImage(mContext, R.drawable.logo_yb);
        gridPlatform = (MeasureGrideView) contentView.findViewById(R.id.socialize_share_platform);
        Adapter adapter = new Adapter();
        gridPlatform.setAdapter(adapter);
        gridPlatform.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridPlatform.setOnItemClickListener(this);
    }

    private void initData()
    {
        platformList.add(new ShareItem(R.drawable.icon_share_sms, getString(R.string.socialize_share_by_sms)));
        platformList.add(new ShareItem(R.drawable.icon_share_wechat, getString(R.string.socialize_share_by_weixin)));
        platformList.add(new ShareItem(R.drawable.icon_share_moments, getString(R.string.socialize_share_by_weixin_friends)));
        platformList.add(new ShareItem(R.drawable.icon_share_weibo, getString(R.string.socialize_share_by_weibo)));
        platformList.add(new ShareItem(R.drawable.icon_share_tencentweibo, getString(R.string.socialize_share_by_qqweibo)));
        platformList.add(new ShareItem(R.drawable.icon_share_qzone, getString(R.string.socialize_share_by_qqzone)));
        // 获取社会化分享服务
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The text is the start string, the app name, the end string and a fixed URL, joined
        // together.
        String shareContent =
            getResources().getString(R.string.socialize_share_content_start)
                + getResources().getString(com.EvlaTix.Core.R.string.app_name)
                + getResources().getString(R.string.socialize_share_content_end) + "http://m.share.example/";
        // The target is chosen by comparing the tapped item's label with the same string resources
        // used in initData(), not by position, so reordering the list keeps the mapping.
        if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_sms)))// 短信
        {
            ShareManager.getInstance().postShared(this, SHARE_MEDIA.SMS, null, shareContent, null, umImage, this);
        } else if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_weixin)))// 微信好友
        {
            // Only the two WeChat targets write isComeNotice as 0 before sharing.
            SharedPreferencesUtil.setIntValueByKey("isComeNotice", 0);
            ShareManager.getInstance().postShared(this, SHARE_MEDIA.WEIXIN, null, shareContent, null, umImage, this);
        } else if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_weixin_friends)))// 朋友圈
        {
            SharedPreferencesUtil.setIntValueByKey("isComeNotice", 0);
            ShareManager.getInstance().postShared(this, SHARE_MEDIA.WEIXIN_CIRCLE, null, shareContent, null, umImage, this);
        } else if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_weibo)))// 微博
        {
            ShareManager.getInstance().postShared(this, SHARE_MEDIA.SINA, null, shareContent, null, umImage, this);
        } else if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_qqweibo)))// 腾讯微博
        {
            ShareManager.getInstance().postShared(this, SHARE_MEDIA.TENCENT, null, shareContent, null, umImage, this);
        } else if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_qqzone)))// Qzone
        {
            // QZone alone passes the app_download_page string as the fourth argument; the other
            // targets pass null there.
            ShareManager.getInstance().postShared(this, SHARE_MEDIA.QZONE, null, shareContent, getResources().getString(R.string.app_download_page), umImage, this);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
        {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    /**
     * Sends one parameter named "type" with the given value.
     */
    private void addScore(int type)
    {
        Object[] objs = { type };
        KLApplication.getInstance_2().doRequest(this, "System/AddScore", new String[] { "type" }, objs, mWebService, mWebService);
    }

    @Override
    public void onSharedComplete()
    {
        // Every completed share asks for type 3 points.
        addScore(3);
        
    }

    @Override
    public void onSuccess(String mTag, MciResult response)
    {
        // System/AddScore is the only request this class sends, so the tag is not checked; the
        // text shown is whatever the server returns in getErrorMessage().
        ToastUtils.showMessage("今日积分增加：" + response.getErrorMessage());
        
    }

    @Override
    public void onFailed(String mTag, String errorMsg)
    {
        ToastUtils.showMessage(errorMsg);
        
    }
    
    @Override
    public void onLeftClick()
    {
        finish();
    }
    
    @Override
    public void onMiddleClick()
    {
        
    }
    
    @Override
    public void onRightClick()
    {
        
    }

    private class Adapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return platformList.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return platformList.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            // Every item reports id 0.
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new holder is created on each call; when a view is reused, the holder stored in
            // its tag replaces it.
            ViewHolder holder = new ViewHolder();
            if (convertView == null)
            {
                convertView = LayoutInflater.from(UserSocializeShareActivity.this).inflate(R.layout.user_socialize_shared_grid_view, null);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.ItemImage);
                holder.tvName = (TextView) convertView.findViewById(R.id.ItemText);
                holder.ivIcon.setBackgroundResource(platformList.get(position).imgID);
                holder.tvName.setText(platformList.get(position).itemName);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

    }
    
    
    class ViewHolder
    {
        ImageView ivIcon;
        TextView tvName;
    }
    
    
    /**
     * Pairs an icon resource with a label. The label is used both for display and to pick the
     * share target in onItemClick.
     */
    class ShareItem
    {
        String itemName;
        int imgID;
        
        public  ShareItem(int id, String mName)
        {
            this.itemName = mName;
            this.imgID = id;
        }
    }

}
