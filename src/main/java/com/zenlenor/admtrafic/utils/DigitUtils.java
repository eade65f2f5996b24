package com.zenlenor.admtrafic.utils;

public class DigitUtils {
	/**
	 * Returns the first run of digits, decimal points included, skipping leading non-digits. For
	 * example, "km12b3" gives "12", "8.5 dh" gives "8.5", and input with no digits gives "".
	 * Character.isDigit also accepts non-ASCII digits.
	 */
	public static String extractLeadingDigits(String input) {
		if (input == null || input.isEmpty()) {
			return "";
		}
		StringBuilder leadingDigits = new StringBuilder();
		boolean started = false;
		// Parcourt de chaque caractère de la chaîne
		for (char c : input.toCharArray()) {
			if (Character.isDigit(c) || (started && c == '.')) {
				leadingDigits.append(c);
				started = true;
			}
			else if (started) {
				break;
			}
		}
		return leadingDigits.toString();
	}
}
