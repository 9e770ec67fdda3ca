// Stand-in for the host framework that loads this plug-in.
package kd.ebg.egf.common.utils.string;

import com.google.common.base.Strings;

public class StringUtils {

	public static boolean isEmpty(String value) {
		return Strings.isNullOrEmpty(value);
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}
}
