/*
 * Default lifecycle handler. It keeps the context of every opened session in one static list and
 * pushes messages to those sessions. onOpen registers the context and attaches message handlers,
 * and onClose removes it. The pushMessage overloads and getValueForField walk the list, skip
 * closed sessions and filter on session user properties, always starting with the endpoint name.
 * Sends are serialised by a class-wide lock, and each call chooses between synchronous and
 * asynchronous sending.
 */
package com.zoho.yali.pushnotification.core;

import com.zoho.yali.pushnotification.PushNotificationException;
import com.zoho.yali.pushnotification.PushNotifierConstants;
import com.zoho.yali.pushnotification.PushNotifierErrors;
import com.zoho.yali.pushnotification.message.ClientMessageProcessor;
import com.zoho.yali.pushnotification.message.DefaultStringMsgHandler;
import com.zoho.yali.pushnotification.message.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.CloseReason;
import javax.websocket.EncodeException;

public class MCEndpointHandler implements EndpointHandler {

	private static final Logger LOGGER = Logger.getLogger(MCEndpointHandler.class.getName());

	/**
	 * The list is static, so it is shared by all endpoints and handler instances. Copy-on-write
	 * lets the push loops iterate while sessions open and close on other threads; each loop sees a
	 * snapshot taken when it starts.
	 */
	private static final List<EndpointContext> CONTEXTLIST = new CopyOnWriteArrayList<>();

	@Override
	public void onOpen(EndpointContext context) {
		CONTEXTLIST.add(context);
		setMessageHandler(context);
		LOGGER.log(Level.INFO, "Established websocket connection with SessionID : {0} and Endpoint : {1} successfully", new Object[] {context.getSession().getId(),context.getEndpoint()});
	}

	@Override
	public void onClose(EndpointContext context, CloseReason closeReason) {
		// EndpointContext does not override equals, so this removes exactly the instance added in
		// onOpen.
		CONTEXTLIST.remove(context);
		LOGGER.log(Level.INFO, "The session with the Session ID: {0} is now closed", context.getSessionId());
	}

	@Override
	public void onError(EndpointContext context, Throwable thrown) {
		// Only logs; the context stays in the list until onClose removes it.
		LOGGER.log(Level.SEVERE, thrown, () -> "The session with the Session ID: " + context.getSessionId() + " is getting closed due to the following exception");
	}

	/**
	 * Synchronized on the class, so at most one send runs at a time across all sessions, including
	 * blocking synchronous sends. On the async path the lock only covers starting the send.
	 */
	private static synchronized void send(EndpointContext context, Object message, boolean sync) throws EncodeException {
		EndpointModel model = context.getModel();
		// A closed session is skipped silently; the message is dropped rather than failing.
		if(context.getSession().isOpen()) {
			if(sync) {
				try {
					context.getSession().getBasicRemote().sendObject(message);
				}
				catch (IOException exp) {
					// I/O failures become an unchecked PushNotificationException, while an
					// EncodeException propagates unchanged.
					throw new PushNotificationException(PushNotifierErrors.ERROR_WHILE_SENDING, exp);
				}
			}
			else {
				// With a configured SendHandler, each async result is reported to it; otherwise
				// the send is fire and forget.
				if(model.getSendHandler()!=null) {
					context.getSession().getAsyncRemote().sendObject(message, model.getSendHandler());
				}
				else {
					context.getSession().getAsyncRemote().sendObject(message);//fire and forget model
				}
			}
		}
	}
	/**
	 * Set default or otherwise mentioned message handlers with the context's session
	 * @param context -Context of the session
	 */
	public void setMessageHandler(EndpointContext context) {
		if(context.getSession().isOpen()) {
			Map<String, Object> userProperties = context.getSession().getUserProperties();
			// Parameters are copied without overwriting existing keys, so an ENDPOINT property
			// that is already set survives a query parameter of the same name; the copied values
			// stay List<String>.
			context.getParameterMap().forEach(userProperties::putIfAbsent);
			EndpointModel model = context.getModel();
			// A named string handler wins. DefaultStringMsgHandler is used only when no handler is
			// named and a processor exists; with neither, no text handler is added.
			if(model.getStringMsgHandler() != null) {
				context.getSession().addMessageHandler(ClassLoaderUtil.createInstance(model.getStringMsgHandler()));
			}
			else {
				ClientMessageProcessor clientMessageProcessor = model.getMessageProcessor();
				if(clientMessageProcessor != null) {
					context.getSession().addMessageHandler(new DefaultStringMsgHandler(context.getSession().getUserProperties(), clientMessageProcessor));
				}
			}
			if(model.getByteMsgHandler() != null) {
				// A new byte handler instance is created for every session.
				context.getSession().addMessageHandler(ClassLoaderUtil.createInstance(model.getByteMsgHandler()));
			}
		}

	}

	/**
	 * 
	 * @param endpointName - The name of the endpoint where the websocket connection is established
	 * @return - The 'appInfo' values of the open sessions of the endpoint
	 */
	public static List<Object> getValueForField(String endpointName) throws PushNotificationException {
		// Results follow the list's insertion order, and a matching session without APPINFO
		// contributes a null entry.
		List<Object> liveValuesOfField = new ArrayList<>();
		for(EndpointContext context : CONTEXTLIST) {
			if(context.getSession().isOpen()) {
				Map<String,Object> sessionProperties = context.getSession().getUserProperties();
				if(getEndpointPredicate(endpointName).test(sessionProperties)) {
					liveValuesOfField.add(sessionProperties.get(PushNotifierConstants.APPINFO));
				}
			}
		}
		return liveValuesOfField;
	}

	/**
	 * Generate the predicate needed to check for the endpoint name
	 * @param endpointName - Name of the Endpoint
	 * @return - predicate that checks for 'endpointName' between current user properties of the session
	 */
	private static Predicate<Map<String, Object>> getEndpointPredicate(String endpointName) {
		// Every open session in the list needs an ENDPOINT user property; a missing one makes
		// equals run on null, and the resulting NullPointerException ends the whole loop.
		return sessionProperties -> sessionProperties.get(PushNotifierConstants.ENDPOINT).equals(endpointName);
	}

	/**
	 * @param endpointName - The name of the endpoint to which the message has to be sent
	 * @param predicate - Predicate that selects the user properties of the session to which the message has to be sent
	 * @param message - Message to send
	 * @param isSynchronous - Boolean value that decides if the message has to be sent synchronously or asynchronously
	 * @throws EncodeException - When there is any error while encoding the message
	 */
	public static <T> void pushMessage(String endpointName, Predicate<Map<String,Object>> predicate, Message<T> message, Boolean isSynchronous) throws EncodeException {
		// The endpoint check runs first and and() short-circuits, so the caller's predicate only
		// sees sessions of this endpoint.
		_pushMessage(getEndpointPredicate(endpointName).and(predicate), message, isSynchronous);
	}

	/**
	 * @param endpointName - The name of the endpoint to which the message has to be sent
	 * @param accountIDs - List of Account IDs to which the message has to be sent
	 * @param message - Message to send
	 * @param isSynchronous - Boolean value that decides if the message has to be sent synchronously or asynchronously
	 * @throws EncodeException - When there is any error while encoding the message
	 */
	public static <T> void pushMessage(String endpointName, List<Long> accountIDs, Message<T> message, Boolean isSynchronous) throws EncodeException {
		// contains relies on Long.equals, so a non-Long ACCOUNTID value throws ClassCastException
		// here, and a missing one is looked up as null.
		Predicate<Map<String,Object>> accountIDPredicate = (x -> accountIDs.contains((Long) x.get(PushNotifierConstants.ACCOUNTID)));
		_pushMessage(getEndpointPredicate(endpointName).and(accountIDPredicate), message, isSynchronous);
	}

	/**
	 * @param endpointName - The name of the endpoint to which the message has to be sent
	 * @param message - Message to send
	 * @param isSynchronous - Boolean value that decides if the message has to be sent synchronously or asynchronously
	 * @throws EncodeException - When there is any error while encoding the message
	 */
	public static <T> void pushMessage(String endpointName, Message<T> message, Boolean isSynchronous) throws EncodeException {
		// Broadcasts to every open session of the endpoint.
		_pushMessage(getEndpointPredicate(endpointName), message, isSynchronous);
	}

	/**
	 * @param predicate - Predicate that selects the user properties of the session to which the message has to be sent
	 * @param message - Message to send
	 * @param isSynchronous - Boolean value that decides if the message has to be sent synchronously or asynchronously
	 * @throws EncodeException - When there is any error while encoding the message; a failed send does not stop
	 * the other sessions, and the first failure is thrown after them with the others suppressed in it
	 */
	private static <T> void _pushMessage(Predicate<Map<String,Object>> predicate, Message<T> message, Boolean isSynchronous) throws EncodeException {
		Exception failure = null;
		for(EndpointContext context : CONTEXTLIST) {
			if(context.getSession().isOpen()) {
				// The predicate and the message get a read-only view, so writes through it throw
				// UnsupportedOperationException.
				Map<String,Object> sessionProperties = Collections.unmodifiableMap(context.getSession().getUserProperties());
				if(predicate.test(sessionProperties)) {
					try {
						// The payload is built per session from its own properties. Exceptions
						// other than the two caught types propagate and stop the loop.
						send(context, message.getMessageToPush(sessionProperties), isSynchronous);
					}
					catch (EncodeException | PushNotificationException exp) {
						// Example: if sessions A and C fail and B succeeds, B still receives the
						// message, A's exception is thrown and C's is attached to it as
						// suppressed.
						if(failure == null) {
							failure = exp;
						}
						else {
							failure.addSuppressed(exp);
						}
					}
				}
			}
		}
		// The first failure decides the thrown type; a PushNotificationException that came first
		// is thrown even when later EncodeExceptions are suppressed inside it.
		if(failure instanceof EncodeException) {
			throw (EncodeException) failure;
		}
		if(failure != null) {
			throw (PushNotificationException) failure;
		}
	}
}
