/*
 * Passive container for the views of one chat row. The row builder fills the public fields and
 * stores the holder as the row's tag, and the adapter compares type when deciding whether a
 * recycled row can be reused.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 聊天列表一行的控件
 */
public class BaseHolder {

    /** 行类型（ChattingRowType 的 id） */
    protected final int type;

    /** 时间 */
    public TextView timeTextView;
    /** 消息所在的一行（收到的靠左，发出的靠右） */
    public LinearLayout lineLayout;
    /** 对方头像（收到的消息） */
    public TextView fromAvatarView;
    /** 自己头像（发出的消息） */
    public TextView toAvatarView;
    /** 发送者名称（收到的消息） */
    public TextView userTextView;
    /** 文字、语音、文件的内容 */
    public CCPTextView contentTextView;
    /** 图片内容 */
    public ImageView contentImageView;
    /** 发送中 */
    public ProgressBar sendingProgress;
    /** 发送失败（点击重发） */
    public TextView failedView;
    /** 可点击的内容区 */
    public View clickArea;

    /**
     * Type is fixed at creation, so a holder never changes row kind.
     */
    public BaseHolder(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
