/*
 * Wraps a business body into the request envelope root/head/body, the head carrying bizCode and
 * seqNo, and returns it as compact XML text.
 */
package kd.ebg.aqap.banks.xmb.cmp.services.helper;

import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * 请求报文：head 带业务代码和流水号，body 为业务内容
 */
public class PackHelper {

    public static String getPackMessage(String bizCode, String seqNo, Element body) {
        Element head = new Element("head");
        JDomUtils.addChild(head, "bizCode", bizCode);
        JDomUtils.addChild(head, "seqNo", seqNo);
        // JDOM allows an element only one parent, so detaching first lets a body that sits
        // elsewhere move into the new root.
        Element root = new Element("root").addContent(head).addContent(body.detach());
        return new XMLOutputter(Format.getCompactFormat()).outputString(new Document(root));
    }
}
