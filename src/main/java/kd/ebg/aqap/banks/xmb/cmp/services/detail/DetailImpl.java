/*
 * Fetches account transaction details page by page. pack sends the account, currency, date range,
 * a start offset and a fixed page size of 15 under the detail business code. parse advances the
 * offset or marks the last page, then turns each dto element of the response into a DetailInfo.
 * The offset lives in the base class through getCurrentPage and setCurrentPage and is shared by
 * successive pack and parse calls, so the two must alternate within one query. Each detail also
 * gets a receipt number from MatchRule, made unique within one page.
 */
package kd.ebg.aqap.banks.xmb.cmp.services.detail;

import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.xmb.cmp.services.helper.PackHelper;
import kd.ebg.aqap.banks.xmb.cmp.services.helper.ParserHelper;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.JsonUtil;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {

	@Override
	public boolean isSupportPage() {
		return true;
	}

	@Override
	public String pack(BankDetailRequest bankDetailRequest) {
		String currentPage = getCurrentPage();
		// The offset starts at 1; a missing or zero value means a new query, so it is reset before
		// packing.
		if (currentPage == null || "0".equals(currentPage)) {
			setCurrentPage(1);
		}
		return packRequest(bankDetailRequest);
	}

	private String packRequest(BankDetailRequest bankDetailRequest) {

		BankAcnt bankAcnt = bankDetailRequest.getAcnt();
		Element body=JDomUtils.createRoot("body");
		JDomUtils.addChild(body,"acctNo",bankAcnt.getAccNo());
		JDomUtils.addChild(body,"currency",bankDetailRequest.getBankCurrency());
		JDomUtils.addChild(body,"startDate", LocalDateUtil.formatDate(bankDetailRequest.getStartDate()));
		JDomUtils.addChild(body,"endDate",LocalDateUtil.formatDate(bankDetailRequest.getEndDate()));
		JDomUtils.addChild(body,"start",getCurrentPage());
		// The page size here must match the step added in parse; with start 1 the pages begin at
		// 1, 16, 31 and so on.
		JDomUtils.addChild(body,"size","15");
		return PackHelper.getPackMessage("01603020101A0007", Sequence.genSequence(), body);
	}

	@Override
	public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String res) {

		// Paging state is settled from the raw response before the head check and body parsing.
		if (DetailPage.isLastPage(res)) {
			setLastPage(true);
		} else {
			// 下一页的起始位置按每页条数后移
			int page = Integer.parseInt(getCurrentPage()) + 15;
			setCurrentPage(page);
		}
		ParserHelper.judgeHeadMessage(res);
		List<DetailInfo> detailList = getDetailList(bankDetailRequest, res);
		return new EBBankDetailResponse(detailList);
	}

	private List<DetailInfo> getDetailList(BankDetailRequest bankDetailRequest, String res) {

		List<DetailInfo> detailList = new ArrayList<>(16);
		Element body = ParserHelper.getBodyMessage(res);
		// A body without an array element yields an empty list rather than an error.
		if(body.getChild("array")==null){
			return detailList;
		}
		Element array = body.getChild("array");
		List<Element> dtos = array.getChildren("dto");
		// Counts how many times each receipt number has been seen; it is local to one call, so
		// suffixes restart on every page.
		Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);
		for (Element element : dtos) {
			DetailInfo detailInfo = new DetailInfo();
			detailInfo.setCurrency(element.getChildText("currency"));
			BankAcnt bankAcnt = bankDetailRequest.getAcnt();
			detailInfo.setAccNo(bankAcnt.getAccNo());
			detailInfo.setBankVersionID(bankAcnt.getBankVersionId());
			detailInfo.setBankLoginID(bankAcnt.getBankLoginId());
			detailInfo.setBankName(bankAcnt.getBankName());
			detailInfo.setAccName(bankAcnt.getAccName());

			String trDate = element.getChildText("trDate");
			String trTime = element.getChildText("trTime");
			LocalDate localDate = LocalDateUtil.parserDate(trDate);
			detailInfo.setTransDate(localDate);
			// A missing time becomes six zeros appended to the date, so the transaction time falls
			// at the start of that day.
			if(StringUtils.isEmpty(trTime)){
				detailInfo.setTransTime(LocalDateUtil.parseDateTime(trDate+"000000"));
			}else{
				detailInfo.setTransTime(LocalDateUtil.parseDateTime(trDate + trTime)); //交易时间
			}
			String flag = element.getChildText("drcrFlag");
			BigDecimal amt=BigDecimal.ZERO;
			if(!StringUtils.isEmpty(element.getChildText("amt"))){
				amt = new BigDecimal(element.getChildText("amt"));
			}
			// Any flag other than C or D leaves both amounts unset on the detail, although the
			// JSON below still gets the amount.
			if ("C".equals(flag)) {
				detailInfo.setCreditAmount(amt);
				detailInfo.setDebitAmount(BigDecimal.ZERO);
			} else if ("D".equals(flag)) {
				detailInfo.setDebitAmount(amt);
				detailInfo.setCreditAmount(BigDecimal.ZERO);
			}//借贷方向
			detailInfo.setBalance(BigDecimalHelper.str2BigDecimalForBalance(element.getChildText("balance"), true));//余额
			detailInfo.setOppAccName(element.getChildText("oppAcctName")); //交易对手户名
			detailInfo.setOppBankName(element.getChildText("oppBankName")); //交易对手开户行
			detailInfo.setOppAccNo(element.getChildText("oppAcctNo")); //交易对手账号


			detailInfo.setExplanation(element.getChildText("summary")); //交易摘要
			detailInfo.setHistory(Boolean.TRUE);
			String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(element);
			// The detail keeps this original JSON; the rewritten copy built below only feeds the
			// receipt number.
			detailInfo.setJsonMap(jsonStr);
			detailInfo.setBankDetailNo(element.getChildText("hostSerialNo")); //银行流水号
			String accNo = bankDetailRequest.getAcnt().getAccNo();

			Map<String,Object>jsonMap = (Map<String, Object>) JsonUtil.fromJson(jsonStr,Map.class);
			if ("C".equals(flag)) {
				jsonMap.put("drcrFlag","1");
			} else if ("D".equals(flag)) {
				jsonMap.put("drcrFlag","0");
			}
			// setScale(2) without a rounding mode turns 100 into 100.00 but throws
			// ArithmeticException for an amount with more than two decimal places.
			jsonMap.put("amt",amt.setScale(2).toPlainString());
			jsonStr = JsonUtil.toJson(jsonMap);
			String receiptNo = MatchRule.getInstance().getReceiptNo(accNo, trDate, jsonStr);

			// Duplicates get a four-digit suffix: the first keeps the plain number, the second
			// gets -0001 and the third -0002.
			if (countMap.containsKey(receiptNo)) {
				// 已经存过了
				int count = countMap.get(receiptNo);
				count++;
				countMap.put(receiptNo,count);
				receiptNo += "-" + String.format("%04d",count);
			} else {
				// 没有存过
				countMap.put(receiptNo,0);
			}
			detailInfo.setReceiptNo(receiptNo);

			detailList.add(detailInfo);
		}


		return detailList;
	}

	@Override
	public String getDeveloper() {
		return null;
	}

	@Override
	public String getBizCode() {
		return "01603020101A0007";
	}

	@Override
	public String getBizDesc() {
		return ResManager.loadKDString("明细查询","DetailImpl_0","ebg-aqap-banks-xmb-cmp",new Object[0]);
	}

	@Override
	public void configFactory(ConnectionFactory connectionFactory) {
		super.configFactory(connectionFactory);
		connectionFactory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
	}
}
