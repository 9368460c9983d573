// Stand-in for the Umeng share SDK's com.umeng.socialize.media.QZoneShareContent.
package com.umeng.socialize.media;

/** QQ空间分享内容 */
public class QZoneShareContent extends BaseShareContent {
}
