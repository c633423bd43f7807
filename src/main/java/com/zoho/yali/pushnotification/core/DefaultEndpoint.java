/*
 * Adapts the javax.websocket Endpoint lifecycle to a configured EndpointHandler. On open it reads
 * the endpoint name from the session's user properties, looks up its EndpointModel and wraps both
 * in an EndpointContext. Later close and error events go to the same handler with that context.
 */
package com.zoho.yali.pushnotification.core;

import com.zoho.yali.pushnotification.PushNotifierConstants;
import com.zoho.yali.pushnotification.config.EndpointDataProvider;

import javax.websocket.CloseReason;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;

public class DefaultEndpoint extends Endpoint {

	/**
	 * Both fields are set only in onOpen, so onClose and onError on this instance rely on onOpen
	 * having run first.
	 */
	private EndpointContext context;
	private EndpointHandler wrapper;

	@Override
	public void onOpen(Session session, EndpointConfig endpointConfig) {
		// The ENDPOINT user property must already name a key of the endpoint map; otherwise model
		// is null and the next line throws NullPointerException.
		String endpoint = (String) session.getUserProperties().get(PushNotifierConstants.ENDPOINT);
		EndpointModel model = EndpointDataProvider.getEndpointMap().get(endpoint);
		context = new EndpointContext(model, session);
		wrapper = model.getEndpointHandler();
		wrapper.onOpen(context);
	}

	@Override
	public void onClose(Session session, CloseReason closeReason) {
		wrapper.onClose(context, closeReason);
	}

	@Override
	public void onError(Session session, Throwable throwable) {
		wrapper.onError(context, throwable);
	}
}
