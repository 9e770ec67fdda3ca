// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public interface IDetail {

	boolean isSupportPage();

	String pack(BankDetailRequest request);

	EBBankDetailResponse parse(BankDetailRequest request, String response);
}
