// Stand-in for the Umeng share SDK's com.umeng.socialize.media.TencentWbShareContent.
package com.umeng.socialize.media;

/** 腾讯微博分享内容 */
public class TencentWbShareContent extends BaseShareContent {
}
