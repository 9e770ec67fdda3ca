// Stand-in for the host framework that loads this plug-in.
package kd.ebg.egf.common.exception;

public class EBServiceException extends RuntimeException {

	public EBServiceException(String message) {
		super(message);
	}

	public EBServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
