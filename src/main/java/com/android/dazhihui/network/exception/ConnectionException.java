package com.android.dazhihui.network.exception;

/**
 * The network is not reachable, so a request could not be sent.
 */
public class ConnectionException extends Exception {

	public ConnectionException(String message) {
		super(message);
	}
}
