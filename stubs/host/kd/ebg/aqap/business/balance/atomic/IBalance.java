// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public interface IBalance {

	String pack(BankBalanceRequest request);

	EBBankBalanceResponse parse(BankBalanceRequest request, String response);
}
