// Stand-in for the Speedtong IM SDK's com.speedtong.sdk.im.ECMessage: one chat message with its type, direction and status.
package com.speedtong.sdk.im;

public class ECMessage {

	/** 消息类型 */
	public enum Type {
		TXT, VOICE, IMAGE, FILE
	}

	/** 发送或接收 */
	public enum Direction {
		SEND, RECEIVE
	}

	/** 消息状态 */
	public enum MessageStatus {
		SENDING, SUCCESS, FAILED, RECEIVE
	}

	private long id;
	private String msgId;
	private Type type;
	private Direction direction = Direction.SEND;
	private MessageStatus msgStatus = MessageStatus.SENDING;
	private String form;
	private String to;
	private String sessionId;
	private String userData;
	private long msgTime;
	private ECMessageBody body;

	private ECMessage(Type type) {
		this.type = type;
	}

	public static ECMessage createECMessage(Type type) {
		return new ECMessage(type);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public Type getType() {
		return type;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public MessageStatus getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}

	/** 发送者（SDK的拼写） */
	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public ECMessageBody getBody() {
		return body;
	}

	public void setBody(ECMessageBody body) {
		this.body = body;
	}
}
