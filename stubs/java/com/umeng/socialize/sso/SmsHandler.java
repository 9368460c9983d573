// Stand-in for the Umeng share SDK's com.umeng.socialize.sso.SmsHandler (短信).
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
