/*
 * Turns the date text of a feed into a Date by trying strict US-locale patterns in turn. It keeps
 * the first pattern that consumes the whole trimmed text.
 */
package com.mivorio.dev4168.app7998;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the dates of feeds: RFC 822 (RSS, a named or numeric zone) and RFC 3339 (Atom).
 */
final class DateParser {
	private static final String[] RFC822 = { "EEE, d MMM yyyy HH:mm:ss z", "d MMM yyyy HH:mm:ss z",
			"EEE, d MMM yyyy HH:mm z", "d MMM yyyy HH:mm z" };
	private static final String[] RFC3339 = { "yyyy-MM-dd'T'HH:mm:ssXXX" };

	private DateParser() {
	}

	/** The date, or null when the text is in neither format. */
	static Date parse(String text) {
		text = text.trim();
		String[] patterns = RFC822;
		// A 'T' right after the ten characters of yyyy-MM-dd selects the RFC 3339 path. Every
		// other text, such as one starting with a weekday, keeps the RFC 822 patterns.
		if (text.indexOf('T') == 10) {
			patterns = RFC3339;
			// Fractions of a second are dropped.
			text = text.replaceFirst("(T\\d\\d:\\d\\d:\\d\\d)\\.\\d+", "$1");
		}
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			// With lenient parsing off, out-of-range fields are rejected instead of rolling over
			// into the next unit.
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			// A partial match returns a date but leaves the position short of the end, so trailing
			// text makes this pattern fail and the next one is tried.
			if (date != null && position.getIndex() == text.length())
				return date;
		}
		return null;
	}
}
