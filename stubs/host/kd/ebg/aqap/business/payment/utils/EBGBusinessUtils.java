// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {

	public static void setPaymentState(List<PaymentInfo> paymentInfos, PaymentState state, String statusMsg, String bankStatus, String bankStatusMsg) {
		for (PaymentInfo paymentInfo : paymentInfos) {
			setPaymentState(paymentInfo, state, statusMsg, bankStatus, bankStatusMsg);
		}
	}

	public static void setPaymentState(PaymentInfo paymentInfo, PaymentState state, String statusMsg, String bankStatus, String bankStatusMsg) {
		paymentInfo.setState(state, statusMsg, bankStatus, bankStatusMsg);
	}
}
