// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.balance.bank;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BalanceInfo {

	private BankAcnt bankAcnt;
	private String bankCurrency;
	private BigDecimal currentBalance;
	private BigDecimal availableBalance;
	private LocalDateTime balanceDateTime;

	public void setBankAcnt(BankAcnt bankAcnt) { this.bankAcnt = bankAcnt; }
	public void setBankCurrency(String bankCurrency) { this.bankCurrency = bankCurrency; }
	public BigDecimal getCurrentBalance() { return currentBalance; }
	public void setCurrentBalance(BigDecimal currentBalance) { this.currentBalance = currentBalance; }
	public BigDecimal getAvailableBalance() { return availableBalance; }
	public void setAvailableBalance(BigDecimal availableBalance) { this.availableBalance = availableBalance; }
	public void setBalanceDateTime(LocalDateTime balanceDateTime) { this.balanceDateTime = balanceDateTime; }

	@Override
	public String toString() {
		return bankAcnt.getAccNo() + " " + bankCurrency + " current " + currentBalance + " available " + availableBalance + " at " + balanceDateTime;
	}
}
