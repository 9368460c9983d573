/*
 * Text input that can insert emoji names as inline images at the cursor. It also supplies a cached
 * input connection whose key events go through this view's own key handling, so a panel delete key
 * behaves like the keyboard one.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 聊天输入框：可在光标处插入表情，并给表情面板的删除键提供输入连接
 */
public class CCPEditText extends EditText {

    private InputConnection mInputConnection;

    public CCPEditText(Context context) {
        super(context);
    }

    public CCPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 在光标处插入表情名（如 "[/微笑]"），显示为表情图片
     */
    public void setEmojiText(String emojiName) {
        if (emojiName == null) {
            return;
        }
        // The emoji image is 1.3 times the text size, the same ratio CCPTextView uses.
        CharSequence emoji = CCPTextView.toEmojiText(getContext(), emojiName, (int) (getTextSize() * 1.3f), false);
        Editable editable = getText();
        // Selection indexes are −1 when there is no cursor, so they are clamped to 0 and the emoji
        // then goes at the start.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        // Min and max handle a reversed selection: a selection from 5 back to 2 replaces
        // characters 2 to 5, so selected text is overwritten by the emoji.
        editable.replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    /**
     * 输入框的输入连接：发给它的按键直接交给输入框处理（如删除键删掉光标前的字）
     */
    public InputConnection getInputConnection() {
        if (mInputConnection == null) {
            // Created once and cached. Passing true marks it as a full editor, and getEditable
            // returns the live text, so edits land directly in this field.
            mInputConnection = new BaseInputConnection(this, true) {
                @Override
                public Editable getEditable() {
                    return getText();
                }

                @Override
                public boolean sendKeyEvent(KeyEvent event) {
                    // Routes the key through the view's normal dispatch, so the field handles it
                    // exactly like a hardware key.
                    return dispatchKeyEvent(event);
                }
            };
        }
        return mInputConnection;
    }
}
