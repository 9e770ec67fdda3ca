/*
 * Reads bank replies, each call parsing the whole text again into a JDOM tree, and unreadable text
 * becomes an EBServiceException carrying the raw reply; judgeHeadMessage throws unless retCode is
 * 0_0000 and puts code and message in the error text.
 */
package kd.ebg.aqap.banks.xmb.cmp.services.helper;

import java.io.IOException;
import java.io.StringReader;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * 响应报文：head 带返回码 retCode（0_0000 为成功）和返回信息 retMsg，body 为业务内容
 */
public class ParserHelper {

    public static void judgeHeadMessage(String res) {
        BankResponse response = buildHeadMessage(res);
        // A reply with no head or no retCode leaves the code null, which fails this check; putting
        // the constant first keeps equals from throwing NullPointerException.
        if (!"0_0000".equals(response.getResponseCode())) {
            throw new EBServiceException(ResManager.loadKDString("银行处理失败：","ParserHelper_0","ebg-aqap-banks-xmb-cmp",new Object[0])
                    + response.getResponseCode() + " " + response.getResponseMessage());
        }
    }

    public static BankResponse buildHeadMessage(String res) {
        BankResponse response = new BankResponse();
        Element head = parseRoot(res).getChild("head");
        if (head != null) {
            response.setResponseCode(head.getChildText("retCode"));
            response.setResponseMessage(head.getChildText("retMsg"));
        }
        return response;
    }

    public static Element getBodyMessage(String res) {
        // Returns null when the reply has no body, so callers must check for it, as DetailPage
        // does.
        return parseRoot(res).getChild("body");
    }

    private static Element parseRoot(String res) {
        try {
            return new SAXBuilder().build(new StringReader(res)).getRootElement();
        } catch (JDOMException | IOException e) {
            throw new EBServiceException(ResManager.loadKDString("银行返回报文无法解析：","ParserHelper_1","ebg-aqap-banks-xmb-cmp",new Object[0]) + res, e);
        }
    }
}
