/*
 * Converts points and dates to and from text, and checks contact details with regular expressions.
 * Each format object is made new on every call, so none is shared between threads. Every check
 * returns false for null and requires the whole string to match.
 */
package com.ixrotix.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats of points and dates, and the checks of phone numbers, email and QQ numbers.
 */
public class BaseUtil {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * "1234567" gives "1,234,567" and "1500.5" gives "1,500.5"; a text that is no number is
	 * returned as it is.
	 */
	public static String formatStringThousand(String num) {
		try {
			// DecimalFormat rounds half-even to at most two decimals, so "2.345" gives "2.34";
			// null or blank text throws and comes back unchanged.
			return new DecimalFormat(",##0.##").format(new BigDecimal(num.trim()));
		} catch (Exception e) {
			return num;
		}
	}

	/** yyyy-MM-dd */
	public static String toShortDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** Reads yyyy-MM-dd HH:mm:ss */
	public Date toDate(String str) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME);
		// Non-lenient parsing rejects out-of-range fields, so a month of 13 throws ParseException
		// instead of rolling into the next year.
		format.setLenient(false);
		return format.parse(str);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public String getStr(Calendar c) {
		return new SimpleDateFormat(DATE_TIME).format(c.getTime());
	}

	/** Whole seconds from from to to (negative when to comes first) */
	public int getSeconds(Date from, Date to) {
		// Division truncates toward zero: 1500 ms gives 1 and -1500 ms gives -1; spans beyond
		// about 68 years overflow int.
		return (int) ((to.getTime() - from.getTime()) / 1000);
	}

	/** A China Telecom mobile number: 133, 1349, 153, 177, 180, 181, 189 */
	public boolean isCNet(String str) {
		// 11 digits in all: "18912345678" matches, and "13491234567" matches here but not in
		// isMobileNet.
		return str != null && str.matches("1(33\\d|349|53\\d|77\\d|8[019]\\d)\\d{7}");
	}

	/** A China Mobile number: 134(0-8), 135-139, 147, 150-152, 157-159, 178, 182-184, 187, 188 */
	public boolean isMobileNet(String str) {
		// Example: "13800138000" matches, while "13491234567" does not, 1349 being left to isCNet.
		return str != null && str.matches("1(34[0-8]|3[5-9]\\d|47\\d|5[0-27-9]\\d|78\\d|8[2-478]\\d)\\d{7}");
	}

	/** A China Unicom number: 130-132, 145, 155, 156, 176, 185, 186 */
	public boolean isGNet(String str) {
		// Example: "13012345678" matches, prefix 130 then eight more digits.
		return str != null && str.matches("1(3[0-2]|45|5[56]|76|8[56])\\d{8}");
	}

	public boolean isEmail(String str) {
		// A local part of word characters, dots, plus or minus signs, then '@' and a domain with
		// at least one dot; a domain with no dot is rejected.
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 5 to 11 digits, not starting with 0 */
	public boolean isQQ(String str) {
		// Example: "10001" passes, while "01234" and "1234" fail.
		return str != null && str.matches("[1-9]\\d{4,10}");
	}
}
