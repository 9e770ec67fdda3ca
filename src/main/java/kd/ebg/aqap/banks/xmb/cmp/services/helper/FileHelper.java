/*
 * Turns a batch of payments into rows of five cells keyed "0" to "4", serializes them as JSON,
 * Base64-encodes the UTF-8 text and hands it to FileUpload under a name built from the batch
 * sequence id.
 */
package kd.ebg.aqap.banks.xmb.cmp.services.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.banks.xmb.cmp.services.proxy.FileUpload;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.apache.commons.codec.binary.Base64;

/**
 * 批付文件内容以Base64形式上传，返回文件名
 */
public class FileHelper {

    public static String sendFileToProxy(PaymentInfo[] paymentInfoArray)  {

        // The name uses the first payment's batch sequence id, so the array must hold at least one
        // payment.
        String fileName = paymentInfoArray[0].getBankBatchSeqId() + "batchPay.xlsx";
        List<Map<String, String>> cellValues = new LinkedList<>();
        for (PaymentInfo paymentInfo : paymentInfoArray) {
            Map<String, String> cellValue = new HashMap<>(16);
            cellValue.put("0", paymentInfo.getIncomeAccNo());
            cellValue.put("1", paymentInfo.getIncomeAccName());
            cellValue.put("2", paymentInfo.getAmount().toString());
            // Column 3 is always left empty.
            cellValue.put("3", "");
            cellValue.put("4", paymentInfo.getExplanation());
            cellValues.add(cellValue);
        }
        FileUpload fileUpload = new FileUpload();
        //convert into base64 file
        String cellValuesStr = JSONArray.parseArray(JSON.toJSONString(cellValues)).toString();
        // The uploaded content is the Base64 of this JSON text itself.
        String base64 = Base64.encodeBase64String(cellValuesStr.getBytes(StandardCharsets.UTF_8));
        fileUpload.setFileContent(base64);
        fileUpload.doBiz(fileName);
        return fileName;
    }

}
