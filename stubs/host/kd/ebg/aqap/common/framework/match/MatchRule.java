// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.common.framework.match;

import java.util.Map;
import java.util.TreeMap;

import kd.ebg.egf.common.utils.JsonUtil;

import org.apache.commons.codec.digest.DigestUtils;
import org.jdom2.Element;

public class MatchRule {

	private static final MatchRule INSTANCE = new MatchRule();

	public static MatchRule getInstance() {
		return INSTANCE;
	}

	public String getDetailJsonWithStructuredData(Element detail) {
		Map<String, String> fields = new TreeMap<>();
		for (Element field : detail.getChildren()) {
			fields.put(field.getName(), field.getTextTrim());
		}
		return JsonUtil.toJson(fields);
	}

	public String getReceiptNo(String accNo, String transDate, String json) {
		return transDate + DigestUtils.md5Hex(accNo + transDate + json).substring(0, 16);
	}
}
