// Stand-in for the host framework that loads this plug-in.
package kd.ebg.egf.common.utils.xml;

import org.jdom2.Element;

public class JDomUtils {

	public static Element createRoot(String name) {
		return new Element(name);
	}

	public static void addChild(Element parent, String name, String text) {
		parent.addContent(new Element(name).setText(text));
	}
}
