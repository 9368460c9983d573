package com.android.SYEvlaTix.ThirdPart.IMChat;

/**
 * 聊天列表的行类型，id 即列表的 view type（从0连续编号）
 */
public enum ChattingRowType {

    /** 收到的文字 */
    DESCRIPTION_ROW_RECEIVED(0),
    /** 发出的文字 */
    DESCRIPTION_ROW_TRANSMIT(1),
    /** 语音 */
    VOICE_ROW_RECEIVED(2),
    /** 文件 */
    FILE_ROW_RECEIVED(3),
    /** 图片 */
    IMAGE_ROW_RECEIVED(4);

    private final int mId;

    ChattingRowType(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
