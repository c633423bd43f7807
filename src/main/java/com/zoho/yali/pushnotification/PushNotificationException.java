/*
 * Every constructor builds its message from PushNotifierErrors.toString(), which PushNotifierTest
 * shows as code, " : ", text, e.g. "PNPN04 : Predicate can not be null".
 */
package com.zoho.yali.pushnotification;

/**
 * Carries one of the PushNotifierErrors; its message is the error's code and text.
 */
public class PushNotificationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PushNotificationException(PushNotifierErrors error) {
		super(error.toString());
	}

	public PushNotificationException(PushNotifierErrors error, Throwable cause) {
		super(error.toString(), cause);
	}

	/**
	 * The argument takes the place of {0} in the error's text.
	 */
	public PushNotificationException(PushNotifierErrors error, String argument) {
		// Replaces every "{0}"; a null argument makes String.replace throw NullPointerException.
		super(error.toString().replace("{0}", argument));
	}
}
