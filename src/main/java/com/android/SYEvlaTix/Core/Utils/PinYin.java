/*
 * Converts names to pinyin through HanziToPinyin, but only when the runtime offers a collator for
 * Locale.CHINA; otherwise every method returns the name unchanged.
 */
package com.android.SYEvlaTix.Core.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PinYin {
	public static String getPinYin(String name) {
		if (!Arrays.asList(Collator.getAvailableLocales()).contains(
				Locale.CHINA)) {
		} else {
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
			StringBuilder sb = new StringBuilder();
			if (tokens != null && tokens.size() > 0) {
				for (HanziToPinyin.Token token : tokens) {
					// type 2: token converted to pinyin
					if (2 == token.type) {
						sb.append(token.target);
					} else {
						sb.append(token.source);
					}
				}
			}
			// With no tokens the builder stays empty, so this method returns "" rather than the
			// input.
			name = sb.toString().toLowerCase();
		}
		return name;
	}
	
	/**
	 * Same conversion as getPinYin, but it returns the input unchanged when there are no tokens,
	 * and it is an instance method.
	 */
	public String getFullPinYin(String name){
		if (!Arrays.asList(Collator.getAvailableLocales()).contains(
				Locale.CHINA)) {
		} else {
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
			if (tokens == null || tokens.size() == 0) {
				return name;
			}
			StringBuffer sb = new StringBuffer();
			for (HanziToPinyin.Token token : tokens) {
				 
				if (token.type == HanziToPinyin.Token.PINYIN) {
					sb.append(token.target);
				} else {
					sb.append(token.source);
				}
			}
			name = sb.toString().toLowerCase();
		}

		return name;
	}

	public static String getFirstPinYin(String name){
		if (!Arrays.asList(Collator.getAvailableLocales()).contains(
				Locale.CHINA)) {
		} else {
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
			if (tokens == null || tokens.size() == 0) {
				return name;
			}
			StringBuffer sb = new StringBuffer();
			// One character per token, not lowercased: two pinyin tokens "zhang" and "san" give
			// "zs", and any other token gives "#".
			for (HanziToPinyin.Token token : tokens) {
				 
				if (token.type == HanziToPinyin.Token.PINYIN) {
					sb.append(token.target.charAt(0));
				} else {
					sb.append("#");
				}
			}
			name = sb.toString();
		}

		return name;
	}

}
