// Stand-in for the Umeng share SDK's com.umeng.socialize.sso.TencentWBSsoHandler (腾讯微博).
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
