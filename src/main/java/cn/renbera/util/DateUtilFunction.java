/*
 * Returns true only for a date strictly before a fixed cutoff at midnight, built on a cleared
 * Calendar.
 */
package cn.renbera.util;

import java.util.Calendar;
import java.util.Date;

/**
 * <b>功能名:</b>：日期工具<br>
 *
 */
public class DateUtilFunction {

	/**
	 * 验证有效期：有效期到2026-08-01为止,之后的日期返回false
	 */
	public static boolean getDateVerify(Date date) {
		Calendar end = Calendar.getInstance();
		end.clear();
		end.set(2026, Calendar.AUGUST, 1);
		return date.before(end.getTime());
	}
}
