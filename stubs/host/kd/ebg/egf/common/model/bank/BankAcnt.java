// Stand-in for the host framework that loads this plug-in.
package kd.ebg.egf.common.model.bank;

/**
 * An account of the host's; the bank login and version are not configured in this stand-in.
 */
public class BankAcnt {

	private final String accNo;
	private final String accName;
	private String bankLoginId;
	private String bankVersionId;
	private String bankName;

	public BankAcnt(String accNo, String accName) {
		this.accNo = accNo;
		this.accName = accName;
	}

	public String getAccNo() { return accNo; }
	public String getAccName() { return accName; }
	public String getBankLoginId() { return bankLoginId; }
	public String getBankVersionId() { return bankVersionId; }
	public String getBankName() { return bankName; }
}
