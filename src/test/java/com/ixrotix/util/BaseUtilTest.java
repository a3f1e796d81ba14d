/*
 * Checks BaseUtil's phone, email and QQ validators on hand-picked good and bad strings, and checks
 * that toDate reads a full "yyyy-MM-dd HH:mm:ss" text into the same instant that a separator-free
 * pattern gives.
 */
package com.ixrotix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.junit.Test;

public class BaseUtilTest {

	private final BaseUtil util = new BaseUtil();

	@Test
	public void phoneNumbersGoByTheirCarrier() {
		// Each 11-digit number passes only the check for its own prefix. A 10-digit number fails
		// even the matching check, and so does an 11-digit number starting with 2.
		assertTrue(util.isCNet("18912345678"));
		assertTrue(util.isMobileNet("13812345678"));
		assertTrue(util.isGNet("13012345678"));
		assertFalse(util.isCNet("13812345678"));
		assertFalse(util.isGNet("18912345678"));
		assertFalse(util.isMobileNet("1381234567"));
		assertFalse(util.isMobileNet("23812345678"));
	}

	@Test
	public void emailAndQq() {
		assertTrue(util.isEmail("wukong.zhuan@qq.com"));
		assertFalse(util.isEmail("wukong@qq"));
		assertFalse(util.isEmail("wukong qq.com"));
		// The QQ cases mark the range as 5 to 11 digits with no leading zero: "1234" (4 digits),
		// "01234" and a 12-digit number are all rejected.
		assertTrue(util.isQQ("10001"));
		assertTrue(util.isQQ("12345678901"));
		assertFalse(util.isQQ("1234"));
		assertFalse(util.isQQ("01234"));
		assertFalse(util.isQQ("123456789012"));
	}

	@Test
	public void toDateReadsTheFullDateAndTime() throws Exception {
		assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").parse("20140506200000"),
				util.toDate("2014-05-06 20:00:00"));
		// A date without its time must throw ParseException, so a returned value falls through to
		// the AssertionError.
		try {
			util.toDate("2014-05-06");
			throw new AssertionError("no time");
		} catch (ParseException expected) {
		}
	}
}
