/*
 * Sends a payment file to the bank as a fileUpload message: setFileContent must come first, then
 * doBiz puts fileName and that content in the body under a new sequence number and throws through
 * judgeHeadMessage unless the bank answers 0_0000.
 */
package kd.ebg.aqap.banks.xmb.cmp.services.proxy;

import kd.ebg.aqap.banks.xmb.cmp.services.helper.PackHelper;
import kd.ebg.aqap.banks.xmb.cmp.services.helper.ParserHelper;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 上传批付文件：文件名和Base64内容发给银行，银行拒绝时抛出 EBServiceException
 */
public class FileUpload {

    private String fileContent;

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public void doBiz(String fileName) {
        Element body = JDomUtils.createRoot("body");
        JDomUtils.addChild(body, "fileName", fileName);
        JDomUtils.addChild(body, "fileContent", fileContent);
        // A new factory is made for each call, so headers a service set in its own configFactory
        // do not apply here and the form content type is set again.
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        ParserHelper.judgeHeadMessage(factory.send(PackHelper.getPackMessage("fileUpload", Sequence.genSequence(), body)));
    }
}
