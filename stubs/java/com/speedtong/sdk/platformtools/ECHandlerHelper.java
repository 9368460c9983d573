// Stand-in for the Speedtong IM SDK's com.speedtong.sdk.platformtools.ECHandlerHelper; the app only creates one.
package com.speedtong.sdk.platformtools;

public class ECHandlerHelper {
}
