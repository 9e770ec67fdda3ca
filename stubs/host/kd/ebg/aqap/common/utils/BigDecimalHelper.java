// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.common.utils;

import java.math.BigDecimal;

import kd.ebg.egf.common.utils.string.StringUtils;

public class BigDecimalHelper {

	/**
	 * A blank balance is null where it may be missing, else zero; thousands separators are dropped.
	 */
	public static BigDecimal str2BigDecimalForBalance(String balance, boolean nullable) {
		if (StringUtils.isEmpty(balance == null ? null : balance.trim())) {
			return nullable ? null : BigDecimal.ZERO;
		}
		return new BigDecimal(balance.trim().replace(",", ""));
	}
}
