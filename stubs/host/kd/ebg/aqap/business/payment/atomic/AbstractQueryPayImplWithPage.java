// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.AbstractPageImpl;

public abstract class AbstractQueryPayImplWithPage extends AbstractPageImpl {

	public abstract Boolean SupportPage();
}
