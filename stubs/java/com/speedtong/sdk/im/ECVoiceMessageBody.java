// Stand-in for the Speedtong IM SDK's com.speedtong.sdk.im.ECVoiceMessageBody: a voice message's content (an AMR file).
package com.speedtong.sdk.im;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {

	/** 语音时长（秒） */
	private int duration;

	public ECVoiceMessageBody(File file, int duration) {
		setFileName(file.getName());
		setFileExt("amr");
		setLocalUrl(file.getAbsolutePath());
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
