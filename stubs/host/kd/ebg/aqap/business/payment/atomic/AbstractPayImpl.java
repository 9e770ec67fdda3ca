// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.AbstractImpl;

public abstract class AbstractPayImpl extends AbstractImpl {
}
