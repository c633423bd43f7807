/*
 * Holds one websocket connection together with its endpoint configuration. The endpoint name,
 * session id and request parameters are read once, at construction, and never change afterwards.
 */
package com.zoho.yali.pushnotification.core;

import java.util.List;
import java.util.Map;

import javax.websocket.Session;

public class EndpointContext {

	private final String endpoint;
	private final EndpointModel model;
	private final Session session;
	private final String sessionId;
	private final Map<String, List<String>> parameterMap;

	public EndpointContext(EndpointModel model, Session session) {
		endpoint = model.getEndpointName();
		this.model = model;
		this.session = session;
		sessionId = session.getId();
		// MCEndpointHandler later copies these parameters into the session's user properties,
		// where the push predicates read them.
		parameterMap = session.getRequestParameterMap();
	}

	public String getEndpoint() {
		return endpoint;
	}

	public EndpointModel getModel() {
		return model;
	}

	public Session getSession() {
		return session;
	}

	public String getSessionId() {
		return sessionId;
	}

	public Map<String,List<String>> getParameterMap() {
		return parameterMap;
	}
}
