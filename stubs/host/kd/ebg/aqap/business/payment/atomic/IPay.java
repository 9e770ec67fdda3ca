// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

public interface IPay {

	int getBatchSize();

	Class<? extends IQueryPay> defaultQueryClass();

	boolean match(PaymentInfo paymentInfo);

	String pack(BankPayRequest request);

	EBBankPayResponse parse(BankPayRequest request, String response);
}
