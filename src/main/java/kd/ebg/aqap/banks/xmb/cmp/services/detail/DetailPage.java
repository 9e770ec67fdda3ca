/*
 * Tells from a raw detail reply whether paging stops: no body or array, fewer than 15 dto rows, or
 * unreadable XML all count as the last page.
 */
package kd.ebg.aqap.banks.xmb.cmp.services.detail;

import kd.ebg.aqap.banks.xmb.cmp.services.helper.ParserHelper;
import kd.ebg.egf.common.exception.EBServiceException;

import org.jdom2.Element;

/**
 * 每页 15 条，不足 15 条或没有明细即为最后一页
 */
public class DetailPage {

	public static boolean isLastPage(String res) {
		try {
			Element body = ParserHelper.getBodyMessage(res);
			Element array = body == null ? null : body.getChild("array");
			return array == null || array.getChildren("dto").size() < 15;
		} catch (EBServiceException e) {
			return true;
		}
	}
}
