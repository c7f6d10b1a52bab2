package com.selrefen.appfree.lvl.sdk.util;

public class Util {
	/**
	 * The digits of a Korean phone number in local form: "+82 10-1234-5678" gives "01012345678",
	 * null gives "".
	 */
	public static String extractKRPhoneNumber(String number) {
		if (number == null)
			return "";
		String digits = number.replaceAll("[^0-9]", "");
		if (number.trim().startsWith("+82"))
			digits = "0" + digits.substring(2);
		return digits;
	}
}
