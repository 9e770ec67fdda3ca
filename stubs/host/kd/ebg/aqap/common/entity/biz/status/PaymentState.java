// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
	SUBMITED, SUCCESS, FAIL, UNKNOWN
}
