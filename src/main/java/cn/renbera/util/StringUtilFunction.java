/*
 * Small string helpers: emptiness checks where null counts as empty, a search for any character in
 * the common CJK ideograph range, and first-letter case changes that hand null or empty input back
 * unchanged.
 */
package cn.renbera.util;

import java.util.regex.Pattern;

/**
 * <b>功能名:</b>：字符串工具<br>
 *
 */
public class StringUtilFunction {

	private static final Pattern HAN_ZI = Pattern.compile("[\u4e00-\u9fa5]");

	/**null或空字符串*/
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**是否含有汉字,null返回false*/
	public static boolean isHasHanZi(String str) {
		// find() succeeds on any single matching character, so one ideograph anywhere in the
		// string is enough.
		return str != null && HAN_ZI.matcher(str).find();
	}

	/**首字母大写,例如id变成Id*/
	public static String upperCase(String str) {
		if (isEmpty(str)) {
			return str;
		}
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	/**首字母小写,例如UserService变成userService*/
	public static String lowerCase(String str) {
		if (isEmpty(str)) {
			return str;
		}
		return str.substring(0, 1).toLowerCase() + str.substring(1);
	}
}
