// Stand-in for the Umeng share SDK's com.umeng.socialize.weixin.media.CircleShareContent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** 微信朋友圈分享内容 */
public class CircleShareContent extends BaseShareContent {
}
