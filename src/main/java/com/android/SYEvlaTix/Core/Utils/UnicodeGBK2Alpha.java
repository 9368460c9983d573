/*
 * Builds an initials string by mapping each character to a single char.
 */
package com.android.SYEvlaTix.Core.Utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 取字符串中每个字的拼音首字母
 */
public class UnicodeGBK2Alpha {

	/**
	 * 汉字取拼音首字母（大写），字母转大写，其他字符原样保留。如 "张三" 得 "ZS"
	 */
	public static String getSimpleCharsOfString(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			sb.append(getAlpha(c));
		}
		return sb.toString();
	}

	private static char getAlpha(char c) {
		// ASCII is uppercased directly, e.g. "王b1" gives "WB1".
		if (c < 128) {
			return Character.toUpperCase(c);
		}
		// Uses the default pinyin4j format and takes only the first letter of the first reading.
		// Non-Han characters, for which pinyin4j returns null, are kept as they are.
		String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
			return Character.toUpperCase(pinyins[0].charAt(0));
		}
		return c;
	}
}
