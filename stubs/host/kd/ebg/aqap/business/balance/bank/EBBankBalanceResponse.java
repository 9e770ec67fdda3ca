// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.balance.bank;

import java.util.List;

public class EBBankBalanceResponse {

	private List<BalanceInfo> balances;

	public List<BalanceInfo> getBalances() { return balances; }
	public void setBalances(List<BalanceInfo> balances) { this.balances = balances; }
}
