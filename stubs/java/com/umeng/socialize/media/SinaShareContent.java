// Stand-in for the Umeng share SDK's com.umeng.socialize.media.SinaShareContent.
package com.umeng.socialize.media;

/** 新浪微博分享内容 */
public class SinaShareContent extends BaseShareContent {
}
