// Stands in for kobjects' org.kobjects.base64.Base64: decoding handed on to java.util.Base64.
package org.kobjects.base64;

public class Base64 {
	/** Decodes base64 text; line breaks in it are skipped. */
	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
