// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;

/**
 * What every bank service of the host declares; the host's own headers come first.
 */
public abstract class AbstractImpl {

	public abstract String getDeveloper();

	public abstract String getBizCode();

	public abstract String getBizDesc();

	public void configFactory(ConnectionFactory connectionFactory) {
		connectionFactory.setHttpHeader("Content-Type", "text/xml");
	}
}
