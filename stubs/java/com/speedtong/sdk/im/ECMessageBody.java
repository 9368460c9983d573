// Stand-in for the Speedtong IM SDK's com.speedtong.sdk.im.ECMessageBody: the content of a message.
package com.speedtong.sdk.im;

public abstract class ECMessageBody {
}
