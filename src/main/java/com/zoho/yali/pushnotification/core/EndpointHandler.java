/*
 * Defines the callbacks for a websocket session's lifecycle. DefaultEndpoint calls onOpen once per
 * connection with a new EndpointContext and passes that same context to onClose or onError.
 * EndpointModel uses MCEndpointHandler unless the configuration names another class.
 */
package com.zoho.yali.pushnotification.core;

import javax.websocket.CloseReason;

public interface EndpointHandler {
	/**
	 * Called when a new session is opened for a websocket connection
	 * @param context - Context of the session being opened
	 */
	void onOpen(EndpointContext context);

	/**
	 * Called when a session is closed(i.e. websocket connection is finished)
	 * @param context - Context of the session being closed
	 * @param closeReason - Reason for closing
	 */
	void onClose(EndpointContext context, CloseReason closeReason);

	/**
	 * Called when any exception occurs in the associated session
	 * @param context - Context of the session when error has occurred
	 * @param throwable - Throwable class object which tells the cause of the error
	 */
	void onError(EndpointContext context, Throwable throwable);
}
