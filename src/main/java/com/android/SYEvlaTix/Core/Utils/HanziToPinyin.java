/*
 * Splits a string into tokens: each character that pinyin4j can romanize becomes its own PINYIN
 * token, and runs of other characters are grouped into LATIN or UNKNOWN tokens. One shared
 * instance holds a fixed output format (uppercase, no tones, ü written as v) built once in the
 * private constructor. get walks the characters and buffers each non-romanized run in a
 * StringBuilder, which addOther flushes whenever a romanized character or a change of run type
 * interrupts it.
 */
package com.android.SYEvlaTix.Core.Utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 把字符串切分为记号：每个汉字一个拼音记号（target 为大写拼音），连续的其他字符合为一个记号
 */
public class HanziToPinyin {

	private static HanziToPinyin sInstance;

	private final HanyuPinyinOutputFormat format;

	public static class Token {
		/** 拉丁字母等 */
		public static final int LATIN = 1;
		/** 已转成拼音的汉字 */
		public static final int PINYIN = 2;
		/** 无法转换的字符 */
		public static final int UNKNOWN = 3;

		/** 记号类型 */
		public int type;
		/** 原文 */
		public String source;
		/** 转换结果：拼音记号为大写拼音，其他与原文相同 */
		public String target;

		public Token() {
		}

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Creates the shared instance on first use. It is synchronized so that concurrent first calls
	 * see one object.
	 */
	public static synchronized HanziToPinyin getInstance() {
		if (sInstance == null) {
			sInstance = new HanziToPinyin();
		}
		return sInstance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		// null and empty input both give an empty, non-null list.
		if (input == null || input.length() == 0) {
			return tokens;
		}
		StringBuilder other = new StringBuilder();
		// The type of the buffered run, which only matters while other is non-empty.
		int otherType = Token.LATIN;
		for (char c : input.toCharArray()) {
			String pinyin = toPinyin(c);
			if (pinyin != null) {
				// The pending run is flushed first so that token order follows the input, e.g.
				// "ab张c" gives LATIN "ab", then PINYIN "张" with target "ZHANG", then LATIN "c".
				addOther(tokens, other, otherType);
				tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
			} else {
				// ASCII counts as LATIN. Any other character without a romanization, such as a
				// full-width symbol, is UNKNOWN.
				int type = c < 128 ? Token.LATIN : Token.UNKNOWN;
				// A switch between LATIN and UNKNOWN ends the current run, so the two kinds never
				// share a token.
				if (other.length() > 0 && type != otherType) {
					addOther(tokens, other, otherType);
				}
				otherType = type;
				other.append(c);
			}
		}
		// Emits the trailing run, if there is one.
		addOther(tokens, other, otherType);
		return tokens;
	}

	private void addOther(ArrayList<Token> tokens, StringBuilder other, int type) {
		if (other.length() > 0) {
			String text = other.toString();
			tokens.add(new Token(type, text, text));
			// Resets the shared buffer for the next run.
			other.setLength(0);
		}
	}

	private String toPinyin(char c) {
		try {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyins != null && pinyins.length > 0) {
				// For characters with several readings, only the first reading pinyin4j lists is
				// used.
				return pinyins[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			LogUtil.e("HanziToPinyin", e.getMessage());
		}
		return null;
	}
}
