/*
 * Wraps both kinds of failure a service call can have: an exception raised while invoking it, and
 * an error code with a message read from the server's answer.
 */
package com.drabevio.serviceproxy;

/**
 * Thrown when a service cannot be invoked or answers with an error.
 */
public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;
	private int error;

	/**
	 * Creates a new instance of the class for a failure while invoking the service.
	 * @param cause the exception that made the invocation fail
	 */
	public ServiceException(Exception cause) {
		// error keeps its default 0 here, which is how callers tell this case from a server error.
		super(cause);
	}

	/**
	 * Creates a new instance of the class for an error read from the service's response.
	 * @param message the error message returned by the server
	 * @param error the error code returned by the server
	 */
	public ServiceException(String message, int error) {
		super(message);
		this.error = error;
	}

	/**
	 * Gets the error code returned by the server, or 0 when the service could not be invoked.
	 * @return The error code returned by the server.
	 */
	public int getError() {
		return error;
	}
}
