// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.common.core.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicLong;

public class Sequence {

	private static final AtomicLong COUNTER = new AtomicLong();

	public static String genSequence() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"))
				+ String.format("%04d", COUNTER.incrementAndGet() % 10000);
	}
}
