// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

public class PaymentInfo {

	private String bankBatchSeqId;
	private String accNo;
	private String accName;
	private String currency;
	private String explanation;
	private String incomeAccNo;
	private String incomeAccName;
	private BigDecimal amount;
	private PaymentState paymentState;
	private String statusMsg;
	private String bankStatus;
	private String bankStatusMsg;

	public String getBankBatchSeqId() { return bankBatchSeqId; }
	public void setBankBatchSeqId(String bankBatchSeqId) { this.bankBatchSeqId = bankBatchSeqId; }
	public String getAccNo() { return accNo; }
	public void setAccNo(String accNo) { this.accNo = accNo; }
	public String getAccName() { return accName; }
	public void setAccName(String accName) { this.accName = accName; }
	public String getCurrency() { return currency; }
	public void setCurrency(String currency) { this.currency = currency; }
	public String getExplanation() { return explanation; }
	public void setExplanation(String explanation) { this.explanation = explanation; }
	public String getIncomeAccNo() { return incomeAccNo; }
	public void setIncomeAccNo(String incomeAccNo) { this.incomeAccNo = incomeAccNo; }
	public String getIncomeAccName() { return incomeAccName; }
	public void setIncomeAccName(String incomeAccName) { this.incomeAccName = incomeAccName; }
	public BigDecimal getAmount() { return amount; }
	public void setAmount(BigDecimal amount) { this.amount = amount; }
	public PaymentState getPaymentState() { return paymentState; }

	public void setState(PaymentState paymentState, String statusMsg, String bankStatus, String bankStatusMsg) {
		this.paymentState = paymentState;
		this.statusMsg = statusMsg;
		this.bankStatus = bankStatus;
		this.bankStatusMsg = bankStatusMsg;
	}

	@Override
	public String toString() {
		return incomeAccNo + " " + incomeAccName + " " + amount + " " + paymentState + " " + statusMsg + " " + bankStatus + " " + bankStatusMsg;
	}
}
