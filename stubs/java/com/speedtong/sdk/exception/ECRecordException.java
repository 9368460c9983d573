// Stand-in for the Speedtong IM SDK's com.speedtong.sdk.exception.ECRecordException: a voice recording cannot start.
package com.speedtong.sdk.exception;

public class ECRecordException extends Exception {

	public ECRecordException(String message) {
		super(message);
	}
}
