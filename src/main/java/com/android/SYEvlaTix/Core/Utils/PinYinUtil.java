/*
 * Converts Chinese text to full lowercase pinyin using pinyin4j.
 */
package com.android.SYEvlaTix.Core.Utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）
 */
public class PinYinUtil {

	/**
	 * 全拼，小写无声调；非汉字原样保留。如 "张三a" 得 "zhangsana"
	 */
	public static String getPinYin(String text) throws BadHanyuPinyinOutputFormatCombination {
		if (text == null) {
			return "";
		}
		// A new format is built on every call. Because ü is written as v, 绿 comes out as lv.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			// pinyin4j returns null for characters it cannot romanize, and those are copied
			// through unchanged. For characters with several readings, the first one listed is
			// used.
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
