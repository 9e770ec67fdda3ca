/*
 * Queries one account's balance. pack builds an XML body with the account number and currency and
 * wraps it through PackHelper under the balance business code. parse checks the response head,
 * reads the book and available balances from the body, and returns them as a single balance
 * record. Each request is one message, so no paging state is kept.
 */
package kd.ebg.aqap.banks.xmb.cmp.services.balance;

import java.time.LocalDateTime;
import java.util.ArrayList;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.xmb.cmp.services.helper.PackHelper;
import kd.ebg.aqap.banks.xmb.cmp.services.helper.ParserHelper;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BalanceImpl extends AbstractBalanceImpl implements IBalance {

	@Override
	public String pack(BankBalanceRequest bankBalanceRequest) {

		return packRequest(bankBalanceRequest);
	}

	private String packRequest(BankBalanceRequest bankBalanceRequest) {
		

		Element body = JDomUtils.createRoot("body");
		JDomUtils.addChild(body, "acctNo",bankBalanceRequest.getAcnt().getAccNo());
		// Account and currency come straight from the request, and getBalance copies the same
		// fields back into the result, so the response need not echo them.
		JDomUtils.addChild(body, "currency", bankBalanceRequest.getBankCurrency());
		//对公余额查询接口
		return PackHelper.getPackMessage("01603020101A0008", Sequence.genSequence(), body);

	}

	@Override
	public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String res) {
		return parseResponse(bankBalanceRequest, res);
	}

	private EBBankBalanceResponse parseResponse(BankBalanceRequest bankBalanceRequest, String res) {
		// The head check runs before any body field is read.
		ParserHelper.judgeHeadMessage(res);
		EBBankBalanceResponse bankBalanceResponse=new EBBankBalanceResponse();
		BalanceInfo balanceInfo = getBalance(bankBalanceRequest, res);
		ArrayList<BalanceInfo> balanceInfos=new ArrayList<>();
		balanceInfos.add(balanceInfo);
		bankBalanceResponse.setBalances(balanceInfos);
		return bankBalanceResponse;
	}

	private BalanceInfo getBalance(BankBalanceRequest bankBalanceRequest, String res) {
		BalanceInfo balanceInfo = new BalanceInfo();
		Element body = ParserHelper.getBodyMessage(res);

		balanceInfo.setBankAcnt(bankBalanceRequest.getAcnt());
		balanceInfo.setBankCurrency(bankBalanceRequest.getBankCurrency());
		// The book balance is converted with the flag false and the available balance with true;
		// both tags are read by the names the bank sends, including the spelling avaliableBal.
		String balance = body.getChildText("bookBal");
		balanceInfo.setCurrentBalance(BigDecimalHelper.str2BigDecimalForBalance(balance,false));// 当前余额
		String availBal = body.getChildText("avaliableBal");
		balanceInfo.setAvailableBalance(BigDecimalHelper.str2BigDecimalForBalance(availBal,true));  // 可用余额
		// The timestamp is the local clock at parse time, not a time reported by the bank.
		balanceInfo.setBalanceDateTime(LocalDateTime.now()); // 余额的获取时间
		return balanceInfo;
	}

	@Override
	public String getDeveloper() {
		return null;
	}

	@Override
	public String getBizCode() {
		// This is the same code that packRequest passes to PackHelper; change both together.
		return "01603020101A0008";
	}

	@Override
	public String getBizDesc() {
		return ResManager.loadKDString("余额查询","BalanceImpl_0","ebg-aqap-banks-xmb-cmp",new Object[0]);
	}

	@Override
	public void configFactory(ConnectionFactory connectionFactory) {
		super.configFactory(connectionFactory);
		connectionFactory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
	}

}
