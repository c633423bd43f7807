/*
 * Error catalogue for push notifications. Each constant pairs a short code with a message
 * template, and codes share a prefix within each group. Callers pass these constants to
 * PushNotificationException, and some add an argument for a placeholder.
 */
package com.zoho.yali.pushnotification;

public enum PushNotifierErrors {

	/**
	 * The {0} placeholders in IS_NOT_A_CLASS and LIST_MANDATORY are not filled here; getMessage
	 * returns the raw template.
	 */
	IS_NOT_A_CLASS("PNIV01", "The given name [{0}] is not a class"),
	NULL_ENDPOINT("PNIV02", "The endpointName used to retrieve live values, was identified as null."),
	NULL_ENTRY_IN_SUPPLIER("PNIV03", "InfoSupplier cannot return null entry, null key or null value"),
	EXCEPTION_FROM_MSG_PROCESSOR("PNIV04", "An exception occurred while processing the message received from the client due to which the websocket connection is closed. Kindly check the implementation of your ClientMessageProcessor."),

	AUTHENTICATION_NOT_DONE("PNHS01", "Due to the lack of authentication, the request was rejected"),

	ERROR_WHILE_SENDING("PNCN01", "Input/Output exception occurred while sending the message"),

	ENDPOINT_MANDATORY("PNPN01", "The Endpoint value must be set to send a notification"), 
	NULL_MESSAGE("PNPN02", "The Message to be sent cannot be null"),
	LIST_MANDATORY("PNPN03", "The list of {0} must be specified to send notification"),
	NULL_PREDICATE("PNPN04", "Predicate can not be null");

	private final String code;
	private final String message;

	private PushNotifierErrors(String code, String message) {
		this.code=code;
		this.message=message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		// For example, NULL_MESSAGE prints as "PNPN02 : The Message to be sent cannot be null".
		return code+" : "+message;

	}



}
