/*
 * Fetches the per-payment results of a submitted salary batch, one page of 10 records at a time.
 * pack asks for the batch number, starting at the value held as the current page. parseQueryPay
 * checks the response head and, when it is good, lets handPage pick the next start. It then
 * indexes the returned records by account, name and amount and sets each matching payment's state
 * from its tfrStat. The current-page and last-page values live in the base class and are shared by
 * pack, parseQueryPay and handPage.
 */
package kd.ebg.aqap.banks.xmb.cmp.services.payment.salary;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.xmb.cmp.services.helper.PackHelper;
import kd.ebg.aqap.banks.xmb.cmp.services.helper.ParserHelper;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImplWithPage;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 代发查询
 */
public class QueryPayImpl extends AbstractQueryPayImplWithPage implements IQueryPay {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryPayImpl.class);

    @Override
    public int getBatchSize() {
        return 1;
    }

    /**
     * 请求报文
     * @param bankPayRequest
     * @return
     */
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        PaymentInfo[] paymentInfos = bankPayRequest.getPaymentInfoAsArray();
        Element body = JDomUtils.createRoot("body");
        // batchNo 批次号
        JDomUtils.addChild(body, "batchNo", paymentInfos[0].getBankBatchSeqId());
        // 分页
        JDomUtils.addChild(body, "pager", "true");
        JDomUtils.addChild(body, "size", "10");
        // handPage moves this value forward by 10 for each page, so it works as a record offset
        // rather than a page count.
        JDomUtils.addChild(body, "start", getCurrentPage());
        // Each query gets a fresh sequence number, unlike the payment request, which reuses the
        // batch id.
        return PackHelper.getPackMessage("01603020104A0217", Sequence.genSequence(), body);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String res) {
        // 报文解析
        parseQueryPay(bankPayRequest.getPaymentInfoAsArray(),res);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    /**
     * 解析查询状态结果
     * @param paymentInfos
     * @param rspStr
     * @throws EBServiceException
     */
    public void parseQueryPay(PaymentInfo[] paymentInfos, final String rspStr) throws EBServiceException {
        // Last page is set first, so an error head or a body without records stops paging; only
        // handPage can clear it.
        setLastPage(true);
        BankResponse rsp = ParserHelper.buildHeadMessage(rspStr);
        // On an error head every payment in the request is marked unknown with the bank's code and
        // message, and no records are read.
        if (!"0_0000".equals(rsp.getResponseCode()))  {
            for (PaymentInfo paymentInfo : paymentInfos) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,
                        ResManager.loadKDString("同步支付结果失败。","QueryPayImpl_0","ebg-aqap-banks-xmb-cmp",new Object[0]),
                        rsp.getResponseCode(), rsp.getResponseMessage());
            }
        } else {
            // 解析提取报文信息
            Element body = ParserHelper.getBodyMessage(rspStr);
            // With no array element there are no records to match, so payment states stay as they
            // were.
            if (body.getChild("array") == null) {
                return;
            }
            String total = body.getChildText("total");
            // 分页处理
            handPage(total);
            // 构建收款方集合
            Map<String, Element> detailMap = new HashMap<>(16);
            Element array = body.getChild("array");
            List<Element> dtos = array.getChildren("dto");
            for (Element element : dtos) {
                // 收款账户
                String oppAcctNo =element.getChildText("oppAcctNo");
                // 账户名称
                String oppAcctName = element.getChildText("oppAcctName");
                String amt = element.getChildText("amt");
                // setScale(2) without rounding throws if amt has more than two decimal places, and
                // a missing amt fails with a null pointer.
                BigDecimal amount = new BigDecimal(amt).setScale(2);
                // 用账户+ 户名+ 金额 可以确定一条唯一数据
                StringBuilder matchKey = new StringBuilder();
                // Parts are joined with no separator, so account "A1", name "Li" and amount 100.50
                // give the key "A1Li100.50"; records with the same key overwrite one another and
                // the last one wins.
                matchKey.append(oppAcctNo).append(oppAcctName).append(amount.toPlainString());
                detailMap.put(matchKey.toString(),element);
            }
            logger.info("匹配数据为==" + detailMap.toString());

            // 遍历 paymentInfo 更新状态
            for (PaymentInfo paymentInfo : paymentInfos) {
                // 收款方账号
                String incomeAccNo = paymentInfo.getIncomeAccNo();
                String incomeName = paymentInfo.getIncomeAccName();
                // Brought to the bank's scale of two decimals, so 100.5 matches "100.50".
                String amount = paymentInfo.getAmount().setScale(2).toPlainString();
                // 用账户+ 户名+ 金额 获取数据
                StringBuilder payMatchKey = new StringBuilder();
                payMatchKey.append(incomeAccNo).append(incomeName).append(amount);

                // Only records on the current page are in the map, so a payment listed on another
                // page finds no match here and is left for that page's pass.
                Element element = detailMap.get(payMatchKey.toString());
                if (element == null) {
                    logger.info("当前key{}没有匹配的付款状态",payMatchKey.toString());
                    // An unmatched payment keeps its earlier state instead of being set to
                    // unknown.
                    continue;
                }
                // 查询付款状态
                String tfrStat = element.getChildText("tfrStat");
                // 成功
                if ("S".equals(tfrStat)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo,PaymentState.SUCCESS,
                            ResManager.loadKDString("交易成功","QueryPayImpl_1","ebg-aqap-banks-xmb-cmp",new Object[0]),
                            rsp.getResponseCode(), rsp.getResponseMessage());
                // 失败
                } else if("F".equals(tfrStat)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo,PaymentState.FAIL,
                            ResManager.loadKDString("交易失败","QueryPayImpl_2","ebg-aqap-banks-xmb-cmp",new Object[0]),
                            rsp.getResponseCode(), rsp.getResponseMessage());

                // 处理中
                } else if ("P".equals(tfrStat)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo,PaymentState.SUBMITED,
                            ResManager.loadKDString("交易处理中","QueryPayImpl_3","ebg-aqap-banks-xmb-cmp",new Object[0]),
                            rsp.getResponseCode(), rsp.getResponseMessage());
                // 已接受状态
                } else if ("A".equals(tfrStat)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo,PaymentState.SUBMITED,
                            ResManager.loadKDString("已接收","QueryPayImpl_4","ebg-aqap-banks-xmb-cmp",new Object[0]),
                            rsp.getResponseCode(), rsp.getResponseMessage());
                // 未知
                } else if ("U".equals(tfrStat)){
                    EBGBusinessUtils.setPaymentState(paymentInfo,PaymentState.UNKNOWN,
                            ResManager.loadKDString("交易状态未知","QueryPayImpl_5","ebg-aqap-banks-xmb-cmp",new Object[0]),
                            rsp.getResponseCode(), rsp.getResponseMessage());
                } else {
                    // Statuses outside the known letters, including a missing tfrStat, are treated
                    // the same as U.
                    EBGBusinessUtils.setPaymentState(paymentInfo,PaymentState.UNKNOWN,
                            ResManager.loadKDString("交易状态未知","QueryPayImpl_5","ebg-aqap-banks-xmb-cmp",new Object[0]),
                            rsp.getResponseCode(), rsp.getResponseMessage());
                }
           }
        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    /**
     * 查询状态业务代码
     * @return
     */
    @Override
    public String getBizCode() {
        return "01603020104A0217";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("转账批次明细查询","QueryPayImpl_6","ebg-aqap-banks-xmb-cmp",new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setHttpHeader("Content-Type","application/x-www-form-urlencoded");
    }

    /**
     * Marks this query as paged; the last-page flag set by parseQueryPay and handPage decides
     * whether another page is requested.
     */
    @Override
    public Boolean SupportPage() {
        return true;
    }

    /**
     * 处理分页，每页 10 条，下一页 start = 当前 start + 10，
     * 未超过总条数时继续查询下一页。
     * @param total
     */
    private void handPage(String total) {
        // An empty or missing total ends paging; a total that is not a number throws
        // NumberFormatException.
        if (StringUtils.isNotEmpty(total)) {
            int totalCount = Integer.parseInt(total);
            // 查询开始条数
            String currentPage = getCurrentPage();
            int count = Integer.parseInt(currentPage) + 10;
            // With total 25 and start 1, count is 11 and 10 < 25, so the next start is 11; from
            // 11, 20 < 25 gives 21; from 21, 30 < 25 is false, so that page is the last.
            if (count - 1 < totalCount) {
                setLastPage(false);
                setCurrentPage(count);
                return;
            }
        }
       setLastPage(true);
    }
}
