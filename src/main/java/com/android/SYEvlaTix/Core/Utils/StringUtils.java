/*
 * String checks and transforms: blank and numeric tests, Chinese character and mobile number
 * checks, phone masking, character filtering and MD5 hashing.
 */
package com.android.SYEvlaTix.Core.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

	/** 手机号码：1开头的11位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 数字（可带小数部分） */
	private static final Pattern NUMERIC = Pattern.compile("^\\d+(\\.\\d+)?$");

	/**
	 * null 或只含空白时为 true
	 */
	public static boolean isNull(String str) {
		// Unlike isEmpty below, this also treats text made only of whitespace as null.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * null 或长度为0时为 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNumeric(String str) {
		return str != null && NUMERIC.matcher(str).matches();
	}

	/**
	 * 是否汉字
	 */
	public static boolean isChinese(char c) {
		// A single char is tested, so a character outside the Basic Multilingual Plane, seen as
		// two surrogate halves, never counts as Chinese.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
	}

	/**
	 * 是否手机号码（可拨打、可发短信）
	 */
	public static boolean checkMobile(String phone) {
		// Delegates to isMobileNO, so the same trimmed pattern applies.
		return isMobileNO(phone);
	}

	/**
	 * 校验输入的手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		// The number is trimmed before matching, so one with surrounding spaces still passes.
		return mobiles != null && MOBILE.matcher(mobiles.trim()).matches();
	}

	/**
	 * 隐藏手机号码中间四位，如 138****5678；不是11位时原样返回
	 */
	public static String hidePhone(String phone) {
		if (phone == null) {
			return "";
		}
		// No trimming happens here, so a number with surrounding spaces is returned unmasked.
		if (phone.length() != 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 去掉字母、数字、汉字以外的所有字符
	 */
	public static String StringFilterAll(String str) {
		if (str == null) {
			return "";
		}
		// The range covers only the common CJK block, which is narrower than isChinese, e.g. "a-b
		// 张!" becomes "ab张".
		return str.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "").trim();
	}

	/**
	 * 字符串的MD5（UTF-8编码，32位小写十六进制）
	 */
	public static String volleyMD5(String str) {
		// null is hashed as the empty string.
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff avoids sign extension of negative bytes, and %02x keeps leading zeros,
				// giving 32 hex characters for the 16-byte digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so these exceptions are rethrown
			// unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
