// Stand-in for the host framework that loads this plug-in.
package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class LocalDateUtil {

	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	public static String formatDate(LocalDate date) {
		return date.format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	public static LocalDate parserDate(String date) {
		return LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
	}

	public static LocalDateTime parseDateTime(String dateTime) {
		return LocalDateTime.parse(dateTime, DATE_TIME);
	}
}
