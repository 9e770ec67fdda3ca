// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.AbstractImpl;

public abstract class AbstractBalanceImpl extends AbstractImpl {
}
