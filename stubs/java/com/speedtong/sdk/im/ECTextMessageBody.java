// Stand-in for the Speedtong IM SDK's com.speedtong.sdk.im.ECTextMessageBody: a text message's content.
package com.speedtong.sdk.im;

public class ECTextMessageBody extends ECMessageBody {

	private String message;

	public ECTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
