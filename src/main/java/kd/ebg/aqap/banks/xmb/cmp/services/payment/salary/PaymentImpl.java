/*
 * Submits one batch salary payment to the bank. pack first uploads the batch's payment details as
 * a file through FileHelper. It then builds an XML body from batch fields, taken from the first
 * payment, and totals computed over every payment, and wraps it with PackHelper under the batch
 * business code. parse reads only the response head and gives every payment in the request the
 * same state. Final per-payment results are left to QueryPayImpl, which is named as the default
 * query class, and each batch holds at most 500 payments.
 */
package kd.ebg.aqap.banks.xmb.cmp.services.payment.salary;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.xmb.cmp.services.helper.FileHelper;
import kd.ebg.aqap.banks.xmb.cmp.services.helper.PackHelper;
import kd.ebg.aqap.banks.xmb.cmp.services.helper.ParserHelper;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 批量代发
 */
public class PaymentImpl extends AbstractPayImpl implements IPay {

    /**
     * 单次最大代发笔数
     * @return
     */
    @Override
    public int getBatchSize() {
        return 500;
    }

    /**
     * 代发查询类
     * @return
     */
    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPayImpl.class;
    }

    /**
     * 报文封装
     * @param bankPayRequest
     * @return
     */
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return packRequest(bankPayRequest);
    }

    /**
     * 封装请求报文
     * @param bankPayRequest
     * @return
     */
    private String packRequest(BankPayRequest bankPayRequest) {
            PaymentInfo[] paymentInfos = bankPayRequest.getPaymentInfoAsArray();
            // The detail file is sent before the body is built because the name it returns goes
            // into file_name, so the request points at the uploaded details.
            String fileName = FileHelper.sendFileToProxy(paymentInfos);
            Element body = JDomUtils.createRoot("body");
            // visible true
            JDomUtils.addChild(body, "visible", "1");
            // batchNo 批次号
            JDomUtils.addChild(body, "batchNo", paymentInfos[0].getBankBatchSeqId());
            JDomUtils.addChild(body, "tfrType", "1");
            JDomUtils.addChild(body, "currency", paymentInfos[0].getCurrency());
            // acctNo 账号
            JDomUtils.addChild(body, "acctNo", paymentInfos[0].getAccNo());
            // acctName 户名
            JDomUtils.addChild(body, "acctName", paymentInfos[0].getAccName());
            // totalCount 总笔数
            JDomUtils.addChild(body, "totalCount", "" + paymentInfos.length);

            // BigDecimal addition keeps the largest scale, so payments of 100.50 and 200 give
            // 300.50 for totalAmt, matching totalCount of 2.
            BigDecimal totalAmount = BigDecimal.ZERO;
            for (PaymentInfo paymentInfo : paymentInfos) {
                totalAmount = totalAmount.add(paymentInfo.getAmount());
            }
            // totalAmt 总金额
            JDomUtils.addChild(body, "totalAmt", totalAmount.toString());

            JDomUtils.addChild(body, "summary", paymentInfos[0].getExplanation());
            JDomUtils.addChild(body, "file_name", fileName);
            // The bank batch sequence id also serves as the message sequence, and the business
            // code is the same value getBizCode returns.
            return PackHelper.getPackMessage("01603020104B0214", paymentInfos[0].getBankBatchSeqId(), body);
    }

    /**
     * 解析结果
     * @param bankPayRequest
     * @param rspStr
     * @return
     */
    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        BankResponse result = ParserHelper.buildHeadMessage(rspStr);
        // Any head code other than "0_0000" sets every payment to unknown rather than failed,
        // leaving the real outcome to the status query.
        if (!"0_0000".equals(result.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("付款异常","ParserHelper_2","ebg-aqap-banks-xmb-cmp",new Object[0]),
                    result.getResponseCode(),
                    result.getResponseMessage());
        } else {
            // A good head code only means the batch was accepted, so every payment becomes
            // submitted with code "P" and a processing message.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED,
                    ResManager.loadKDString("交易处理中","ParserHelper_3","ebg-aqap-banks-xmb-cmp",new Object[0]),
                    "P",
                    ResManager.loadKDString("交易处理中","ParserHelper_3","ebg-aqap-banks-xmb-cmp",new Object[0]));
        }
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    /**
     * 银行业务代码
     * @return
     */
    @Override
    public String getBizCode() {
        return "01603020104B0214";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("批量代发","PaymentImpl_3","ebg-aqap-banks-xmb-cmp",new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

    /**
     * http Header属性设置
     * @param factory
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // The form-urlencoded content type is set after the base configuration, replacing any
        // content type the base class set under the same header name.
        factory.setHttpHeader("Content-Type","application/x-www-form-urlencoded");
    }
}
