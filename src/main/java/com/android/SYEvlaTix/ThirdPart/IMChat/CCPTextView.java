/*
 * Turns bracketed emoji names in text into image spans and shows the result. Every public setter
 * funnels into toEmojiText, which CCPEditText also calls. setEmojiText2 additionally lets
 * OldChatEmoticonUtil add spans for older emoji forms. The image size is 1.3 times the current
 * text size.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.SYEvlaTix.Base.Views.EmoticonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示带表情文字的 TextView：文字中的 "[表情名]" 显示为表情图片
 */
public class CCPTextView extends TextView {

    /** 表情名的格式，如 "[/微笑]" */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    public CCPTextView(Context context) {
        super(context);
    }

    public CCPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCPTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 显示文字，"[表情名]" 显示为表情图片（保留原文字的样式，如颜色）
     */
    public void setEmojiText(CharSequence text) {
        setText(toEmojiText(getContext(), text, getEmojiSize(), false));
    }

    /**
     * 在后面追加文字，"[表情名]" 显示为表情图片
     */
    public void appendEmojiText(CharSequence text) {
        append(toEmojiText(getContext(), text, getEmojiSize(), false));
    }

    /**
     * 显示聊天消息文字：除 "[表情名]" 外，旧版客户端的表情字符也显示为图片
     */
    public void setEmojiText2(String text) {
        setText(toEmojiText(getContext(), text, getEmojiSize(), true));
    }

    private int getEmojiSize() {
        // Example: a text size of 20 px gives 26 px emoji.
        return (int) (getTextSize() * 1.3f);
    }

    /**
     * 把文字中的表情名换成图片
     *
     * @param context 上下文
     * @param text 文字
     * @param size 图片边长（像素）
     * @param withOldEmoji 是否也替换旧版表情字符
     */
    static CharSequence toEmojiText(Context context, CharSequence text, int size, boolean withOldEmoji) {
        if (text == null) {
            // Null text becomes an empty string, so callers never pass null to setText or append.
            return "";
        }
        // Building from the original CharSequence keeps any spans it already had, such as color.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = EMOJI_PATTERN.matcher(text);
        while (matcher.find()) {
            Integer resId = EmoticonUtil.emojiIdMap.get(matcher.group());
            // Bracketed text with no known image, such as "[abc]", stays as plain text.
            if (resId == null || resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            // Bounds must be set before the drawable goes into an ImageSpan, which draws it at
            // those bounds.
            drawable.setBounds(0, 0, size, size);
            // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after an emoji out of its span.
            builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (withOldEmoji) {
            // Old-style spans are added after the bracketed ones, on the same builder.
            OldChatEmoticonUtil.addEmojiSpans(context, builder, size);
        }
        return builder;
    }
}
