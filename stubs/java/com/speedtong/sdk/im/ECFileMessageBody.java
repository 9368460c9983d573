// Stand-in for the Speedtong IM SDK's com.speedtong.sdk.im.ECFileMessageBody: a file or image message's content.
package com.speedtong.sdk.im;

public class ECFileMessageBody extends ECMessageBody {

	private String fileName;
	private String fileExt;
	private String localUrl;
	private String remoteUrl;
	private long length;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}
}
