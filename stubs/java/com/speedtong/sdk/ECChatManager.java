// Stand-in for the Speedtong IM SDK's com.speedtong.sdk.ECChatManager: every sent message is reported sent; voice
// recording writes a silent AMR file that grows while recording.
package com.speedtong.sdk;

import android.os.Handler;
import android.os.Looper;

import com.speedtong.sdk.exception.ECRecordException;
import com.speedtong.sdk.im.ECMessage;
import com.speedtong.sdk.im.ECVoiceMessageBody;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ECChatManager {

	public interface OnSendMessageListener {
		void onSendMessageComplete(ECError error, ECMessage message);
	}

	public interface OnRecordTimeoutListener {
		void onRecordingTimeOut(long duration);

		void onRecordingAmplitude(double amplitude);

		void onComplete(ECError error);
	}

	/** 边录边发 */
	public interface OnRealTimeMessageListener extends OnRecordTimeoutListener {
		void onSendRealTimeMessageComplete(ECError error, ECMessage message);
	}

	/** AMR-NB 12.2kbit/s：每帧20毫秒，32字节，首字节0x3C */
	private static final int FRAME_MS = 20;
	private static final int FRAME_BYTES = 32;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private Recorder mRecorder;
	private ECMessage mRecordMessage;
	private OnRecordTimeoutListener mRecordListener;

	ECChatManager() {
	}

	/**
	 * 发送消息：设置消息ID，状态置为发送中，随后在主线程报告发送成功
	 */
	public ECMessage sendMessage(final ECMessage msg, final OnSendMessageListener listener) {
		if (msg.getMsgId() == null) {
			msg.setMsgId(UUID.randomUUID().toString());
		}
		if (msg.getMsgTime() == 0) {
			msg.setMsgTime(System.currentTimeMillis());
		}
		msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
				if (listener != null) {
					listener.onSendMessageComplete(new ECError(ECError.REQUEST_SUCCESS, "发送成功"), msg);
				}
			}
		});
		return msg;
	}

	/**
	 * 开始录音，写入消息语音体的本地文件
	 */
	public synchronized void startVoiceRecording(ECMessage msg, OnRecordTimeoutListener listener) throws ECRecordException {
		if (mRecorder != null) {
			throw new ECRecordException("正在录音");
		}
		if (!(msg.getBody() instanceof ECVoiceMessageBody)) {
			throw new ECRecordException("不是语音消息");
		}
		// No microphone audio is captured, unlike the SDK's recorder. The listener's
		// onRecordingAmplitude and onRecordingTimeOut are never called here; only onComplete is
		// called, on stop.
		mRecorder = new Recorder(((ECVoiceMessageBody) msg.getBody()).getLocalUrl());
		mRecordMessage = msg;
		mRecordListener = listener;
		mRecorder.start();
	}

	public synchronized void stopVoiceRecording() {
		if (mRecorder == null) {
			return;
		}
		mRecorder.finish();
		OnRecordTimeoutListener listener = mRecordListener;
		mRecorder = null;
		mRecordMessage = null;
		mRecordListener = null;
		if (listener != null) {
			listener.onComplete(new ECError(ECError.REQUEST_SUCCESS, "录音完成"));
		}
	}

	public synchronized void cancelVoiceRecording() {
		if (mRecorder != null) {
			mRecorder.finish();
		}
		mRecorder = null;
		mRecordMessage = null;
		mRecordListener = null;
	}

	/**
	 * 边录边发：录音同startVoiceRecording，停止时报告发送成功
	 */
	public void sendRealTimeMessage(ECMessage msg, OnRealTimeMessageListener listener) throws ECRecordException {
		startVoiceRecording(msg, listener);
	}

	public void stopRealTimeMessage(final OnSendMessageListener listener) {
		final ECMessage msg;
		final OnRecordTimeoutListener recordListener;
		synchronized (this) {
			msg = mRecordMessage;
			recordListener = mRecordListener;
		}
		stopVoiceRecording();
		if (msg == null) {
			return;
		}
		sendMessage(msg, new OnSendMessageListener() {
			@Override
			public void onSendMessageComplete(ECError error, ECMessage message) {
				if (recordListener instanceof OnRealTimeMessageListener) {
					((OnRealTimeMessageListener) recordListener).onSendRealTimeMessageComplete(error, message);
				}
				if (listener != null) {
					listener.onSendMessageComplete(error, message);
				}
			}
		});
	}

	public void cancelRealTimeMessage() {
		cancelVoiceRecording();
	}

	/**
	 * 录音线程：先写AMR文件头，之后按流逝的时间追加静音帧，直到finish
	 */
	private static class Recorder extends Thread {
		private final String mPath;
		private volatile boolean mRunning = true;

		Recorder(String path) {
			super("ECVoiceRecorder");
			mPath = path;
		}

		@Override
		public void run() {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(mPath);
				out.write("#!AMR\n".getBytes("US-ASCII"));
				out.flush();
				long start = System.currentTimeMillis();
				long written = 0;
				byte[] frame = new byte[FRAME_BYTES];
				frame[0] = 0x3C;
				while (true) {
					boolean last = !mRunning;
					long frames = (System.currentTimeMillis() - start) / FRAME_MS;
					for (; written < frames; written++) {
						out.write(frame);
					}
					out.flush();
					if (last) {
						break;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// finish() wakes the thread for the last frames
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/** 停止录音，等文件写完 */
		void finish() {
			mRunning = false;
			interrupt();
			try {
				join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
