/*
 * Turns emoji names into drawable resources and renders them in text. initEmojiIcons builds static
 * caches from two parallel string arrays: a list of CCPEmoji, and maps from "[text]" keys to
 * drawables and to resource ids. emoji2CharSequence replaces matching tokens with image spans
 * taken from the drawable map, so initEmoji must run first for any image to appear. The other
 * helpers build names such as "emoji_001" and look them up with getIdentifier.
 */
package com.android.SYEvlaTix.Base.Views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.KLApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji解析工具类
 */
public class EmoticonUtil {

    /**
     * Created on the first getInstace call and then reused.
     */
    private static EmoticonUtil mEmojiUtils;

    /**
     * These caches are static, filled by initEmojiIcons and shared by every caller.
     */
    private static ArrayList<CCPEmoji> emojis = new ArrayList<CCPEmoji>();
    private static HashMap<String, Drawable> emojiMap = new HashMap<String, Drawable>();
    
    public static HashMap<String, Integer> emojiIdMap = new HashMap<String, Integer>();

    /**
     * 单例方法,获取工具类对象
     *
     * @return 返回工具类对象
     */
    public static EmoticonUtil getInstace() {
        if (mEmojiUtils == null) {
        	mEmojiUtils = new EmoticonUtil();
        }
        return mEmojiUtils;
    }

    /**
     * 功能说明:根据emoji的索引名,获取emoji的资源id
     *
     * @param emojiName emoji的索引名
     * @param c         上下文参数
     * @return emoji的资源id
     */
    public static Integer getEmoticonResId(String emojiName, Context c) {
        // getIdentifier returns 0 when no drawable named "emoji_" + emojiName exists.
        Integer intImgId = c.getResources().getIdentifier(
                "emoji_" + emojiName, "drawable", c.getPackageName());
        return intImgId.intValue();
    }

    /**
     * 功能说明:将emoji的索引名转换为<img src="emoji_name">的格式
     *
     * @param emojiName emoji的名称
     */
    public static String formatFaces(String emojiName) {
        StringBuffer sb = new StringBuffer();
        // For example, "001" gives <img src="emoji_001">, which the getter below resolves.
        sb.append("<img src=\"emoji_");
        sb.append(emojiName);
        sb.append("\">");
        return sb.toString();
    }

    public static Html.ImageGetter getImageGetter(final Context c){
    	return new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// source is the img src, such as "emoji_001". Each image is drawn at 24x24 pixels.
				Integer resID = c.getResources().getIdentifier(source, "drawable", c.getPackageName());
				Drawable d = c.getResources().getDrawable(resID);
				d.setBounds(0, 0, 24, 24);
				return d;
			}
		};
    }

	public static void initEmoji() {

		String[] stringArray = KLApplication.getInstance_2().getApplicationContext().getResources()
				.getStringArray(R.array.arr_emoji);
		String[] textArray = KLApplication.getInstance_2().getApplicationContext().getResources()
				.getStringArray(R.array.arr_emoji_text);
		if (stringArray != null) {
			initEmojiIcons(stringArray, textArray);
		}

	}
	
	public static void initEmojiIcons(String[] fileNames,String[] emojiTexts) {
		// Entry i of fileNames is paired with entry i of emojiTexts, so emojiTexts must be at
		// least as long.
		if (fileNames == null ||emojiTexts == null) return;
		// emojiIdMap is not cleared, so keys from an earlier call stay in it.
		emojiMap.clear();
		emojis.clear();
		for (int i = 0; i < fileNames.length; i++) {
			String fileName = fileNames[i];
			String emojiText = emojiTexts[i];
			CCPEmoji emojEentry = new CCPEmoji();
			int resID = KLApplication.getInstance_2().getResources()
					.getIdentifier(fileName, "drawable", KLApplication.getInstance_2().getPackageName());
			emojEentry.setId(resID);
			emojEentry.setEmojiDesc(fileName);
			// The key wraps the text in brackets, so "abc" becomes "[abc]".
			emojEentry.setEmojiName("["+emojiText+"]");
			emojis.add(emojEentry);
			emojiMap.put("["+emojiText+"]", KLApplication.getInstance_2().getResources().getDrawable(resID));
			emojiIdMap.put("["+emojiText+"]", resID);
		}

	}

    public static int getEmojiResid(int index) {
        String emoji_index = "";
        // Pads to three digits below 100: 5 gives "005" and 12 gives "012".
        if (index < 10) {
            emoji_index = "00" + index;
        } else {
            emoji_index = "0" + index;
        }

        return getEmoticonResId(emoji_index, KLApplication.getInstance_2().getApplicationContext());
    }

    public boolean emojiFilter(String key) {

        // True for a non-empty key that is none of the five names listed.
        return !TextUtils.isEmpty(key)
                && !"emoji_custom_bg".equals(key) && !"emoji_del_selector".equals(key)
                && !"emoji_icon_selector".equals(key) && !"emoji_item_selector".equals(key)
                && !"emoji_press".equals(key);
    }

    public ArrayList<CCPEmoji> getEmojiCache() {
        return  emojis;
    }

    public static int getEmojiSize(){
    	return emojis.size();
    }


	public static SpannableString emoji2CharSequence(Context context, String text, int size, boolean replyFlag) {
		SpannableString ss = new SpannableString(text);
		// Matches "[", "/", one to three characters and "]", for example "[/ab]". Only matches
		// that are keys in emojiMap get an image span, at the drawable's intrinsic size.
		Pattern mPattern = Pattern.compile("\\[\\/.{1,3}\\]");
		Matcher mMatcher = mPattern.matcher(text);
		while (mMatcher.find()) {
			String faceName = mMatcher.group();
			Drawable drawable = getEmoticonDrawable(faceName);
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				ImageSpan span = new ImageSpan(drawable);
				ss.setSpan(span, mMatcher.start(), mMatcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}

	public static  boolean containsKeyEmoji(Context context, SpannableString text,int size) {
		// getEmojiResid(1) looks up the drawable named "emoji_001".
		return (!TextUtils.isEmpty(text) && (getEmojiResid(1)!=-1));
	}

	private static Drawable getEmoticonDrawable(String key) {
		return emojiMap.get(key);
	}

}
