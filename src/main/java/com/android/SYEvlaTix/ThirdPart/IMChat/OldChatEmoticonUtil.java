/*
 * Maps old-style Unicode emoji characters to drawable resources and overlays them on text as image
 * spans. initEmoji must run first to fill the static map from the code list and the emoji_i
 * drawables. Until then addEmojiSpans leaves text unchanged.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.KLApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 旧版聊天表情：旧版客户端发送的是 Unicode 表情字符，emoji_code_file 按顺序列出这些字符的码点（如 "0x1f600"），
 * 第 i 个对应图片 emoji_i。显示聊天文字时把这些字符换成图片。
 */
public class OldChatEmoticonUtil {

    /** 表情字符 → 图片资源ID */
    private static final Map<String, Integer> sEmojiMap = new LinkedHashMap<String, Integer>();

    /**
     * 读取旧版表情码表
     */
    public static void initEmoji() {
        Context context = KLApplication.getInstance_2().getApplicationContext();
        Resources resources = context.getResources();
        String[] codes = resources.getStringArray(R.array.emoji_code_file);
        // Cleared first, so a second call rebuilds the map instead of adding to it.
        sEmojiMap.clear();
        for (int i = 0; i < codes.length; i++) {
            int resId = resources.getIdentifier("emoji_" + i, "drawable", context.getPackageName());
            // Codes with no matching drawable are skipped.
            if (resId == 0) {
                continue;
            }
            try {
                // The first two characters are dropped and the rest is read as hex. A code above
                // 0xFFFF becomes a two-char surrogate-pair key. An entry that is too short or not
                // hex is printed and skipped.
                int codePoint = Integer.parseInt(codes[i].trim().substring(2), 16);
                sEmojiMap.put(new String(Character.toChars(codePoint)), resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把文字中的旧版表情字符换成图片
     *
     * @param context 上下文
     * @param text 要处理的文字（会直接加上图片）
     * @param size 图片边长（像素）
     */
    static void addEmojiSpans(Context context, Spannable text, int size) {
        if (sEmojiMap.isEmpty()) {
            return;
        }
        String str = text.toString();
        // Keys are tried in code-list order, and every occurrence gets its own drawable, size by
        // size pixels.
        for (Map.Entry<String, Integer> entry : sEmojiMap.entrySet()) {
            String key = entry.getKey();
            int index = str.indexOf(key);
            while (index >= 0) {
                Drawable drawable = context.getResources().getDrawable(entry.getValue());
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match: a two-char key found at 3 is spanned 3-5,
                // and the next search starts at 5.
                index = str.indexOf(key, index + key.length());
            }
        }
    }
}
