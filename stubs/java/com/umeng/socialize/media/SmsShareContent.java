// Stand-in for the Umeng share SDK's com.umeng.socialize.media.SmsShareContent.
package com.umeng.socialize.media;

/** 短信分享内容 */
public class SmsShareContent extends BaseShareContent {
}
