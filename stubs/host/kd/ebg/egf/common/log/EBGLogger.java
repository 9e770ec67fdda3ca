// Stand-in for the host framework that loads this plug-in.
package kd.ebg.egf.common.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EBGLogger {

	private static final EBGLogger INSTANCE = new EBGLogger(Logger.getGlobal());

	private final Logger logger;

	private EBGLogger(Logger logger) {
		this.logger = logger;
	}

	public static EBGLogger getInstance() {
		return INSTANCE;
	}

	public EBGLogger getLogger(Class<?> type) {
		return new EBGLogger(Logger.getLogger(type.getName()));
	}

	public void info(String message, Object... args) {
		logger.log(Level.INFO, args.length == 0 ? message : message.replace("{}", "{0}"), args);
	}
}
