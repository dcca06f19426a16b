/*
 * Returns true only for a non-null string with at least one character, so a string of spaces
 * counts as not empty.
 */
package com.fenberix.video.sdk.interfaces.util;

public class StringUtil {

	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}
}
