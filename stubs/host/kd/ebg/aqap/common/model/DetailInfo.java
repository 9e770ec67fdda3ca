// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

public class DetailInfo {

	private final Map<String, Object> fields = new LinkedHashMap<>();

	public void setAccNo(String accNo) { fields.put("accNo", accNo); }
	public void setAccName(String accName) { fields.put("accName", accName); }
	public void setBankName(String bankName) { fields.put("bankName", bankName); }
	public void setBankLoginID(String bankLoginID) { fields.put("bankLoginID", bankLoginID); }
	public void setBankVersionID(String bankVersionID) { fields.put("bankVersionID", bankVersionID); }
	public void setCurrency(String currency) { fields.put("currency", currency); }
	public void setTransDate(LocalDate transDate) { fields.put("transDate", transDate); }
	public LocalDateTime getTransTime() { return (LocalDateTime) fields.get("transTime"); }
	public void setTransTime(LocalDateTime transTime) { fields.put("transTime", transTime); }
	public BigDecimal getDebitAmount() { return (BigDecimal) fields.get("debitAmount"); }
	public void setDebitAmount(BigDecimal debitAmount) { fields.put("debitAmount", debitAmount); }
	public BigDecimal getCreditAmount() { return (BigDecimal) fields.get("creditAmount"); }
	public void setCreditAmount(BigDecimal creditAmount) { fields.put("creditAmount", creditAmount); }
	public void setBalance(BigDecimal balance) { fields.put("balance", balance); }
	public void setOppAccNo(String oppAccNo) { fields.put("oppAccNo", oppAccNo); }
	public void setOppAccName(String oppAccName) { fields.put("oppAccName", oppAccName); }
	public void setOppBankName(String oppBankName) { fields.put("oppBankName", oppBankName); }
	public void setExplanation(String explanation) { fields.put("explanation", explanation); }
	public void setHistory(Boolean history) { fields.put("history", history); }
	public void setJsonMap(String jsonMap) { fields.put("jsonMap", jsonMap); }
	public void setBankDetailNo(String bankDetailNo) { fields.put("bankDetailNo", bankDetailNo); }
	public String getReceiptNo() { return (String) fields.get("receiptNo"); }
	public void setReceiptNo(String receiptNo) { fields.put("receiptNo", receiptNo); }

	@Override
	public String toString() {
		return fields.toString();
	}
}
