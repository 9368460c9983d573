/*
 * Base for the emoji panel below the chat input. Subclasses provide the click callback and the two
 * lifecycle hooks, and must pass context and attributes to the only constructor.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天输入框下方的表情面板
 */
public abstract class ChatFooterPanel extends LinearLayout {

    public ChatFooterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置表情点击回调 */
    public abstract void setOnEmojiItemClickListener(EmojiGrid.OnEmojiItemClickListener listener);

    /** 面板将要显示 */
    public abstract void onResume();

    /** 回到初始状态 */
    public abstract void reset();
}
