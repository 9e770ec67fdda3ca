// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.AbstractPageImpl;

public abstract class AbstractDetailImpl extends AbstractPageImpl {
}
