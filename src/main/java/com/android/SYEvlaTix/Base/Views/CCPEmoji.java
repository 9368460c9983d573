/*
 * Plain value holder for one chat emoji, pairing an image resource id with two strings through
 * getters and setters. Nothing is validated or derived.
 */
package com.android.SYEvlaTix.Base.Views;

/**
 * 一个聊天表情：图片资源id、资源名（描述）和表情文字（如 "[微笑]"）
 */
public class CCPEmoji {

	private int id;
	private String emojiDesc;
	private String emojiName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEmojiDesc() {
		return emojiDesc;
	}

	public void setEmojiDesc(String emojiDesc) {
		this.emojiDesc = emojiDesc;
	}

	public String getEmojiName() {
		return emojiName;
	}

	public void setEmojiName(String emojiName) {
		this.emojiName = emojiName;
	}
}
