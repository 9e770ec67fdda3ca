// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public interface IQueryPay {

	int getBatchSize();

	String pack(BankPayRequest request);

	EBBankPayResponse parse(BankPayRequest request, String response);
}
