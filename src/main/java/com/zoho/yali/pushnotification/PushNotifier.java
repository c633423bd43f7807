/*
 * Static entry point for pushing a Message to connections of a named websocket endpoint. Each
 * public method first checks its arguments and throws PushNotificationException with a
 * PushNotifierErrors code on a null endpoint name, message, predicate or list. It then hands over
 * to MCEndpointHandler. Targets are chosen by a predicate over a property map, by account IDs, by
 * the whole endpoint, or by roles that are first resolved to account IDs.
 */
package com.zoho.yali.pushnotification;

import com.zoho.authentication.AuthenticationUtil;
import com.zoho.yali.config.base.globalconfig.GlobalYConfigFactory;
import com.zoho.yali.core.auth.UserInfoUtil;
import com.zoho.yali.pushnotification.core.MCEndpointHandler;
import com.zoho.yali.pushnotification.message.Message;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.websocket.EncodeException;

public class PushNotifier {

	/**
	 * These checks throw rather than return a result, so they must run before any work starts.
	 */
	private static void isValidEndpointName(String endpointName) {
		if (endpointName == null) {
			throw new PushNotificationException(PushNotifierErrors.ENDPOINT_MANDATORY);
		}
	}

	private static void isValidPredicate(Predicate<Map<String, Object>> predicate) {
		if (predicate == null) {
			throw new PushNotificationException(PushNotifierErrors.NULL_PREDICATE);
		}
	}

	private static <T> void  isValidMessage(Message<T> message) {
		if (message==null) {
			throw new PushNotificationException(PushNotifierErrors.NULL_MESSAGE);
		}
	}

	/**
	 * Only null is rejected; an empty list passes. listName goes with LIST_MANDATORY, whose
	 * message has a {0} placeholder for it.
	 */
	private static void isValidList(List<?> list, String listName) {
		if (list==null) {
			throw new PushNotificationException(PushNotifierErrors.LIST_MANDATORY, listName);
		}

	}

	public static <T> void notify(String endpointName, Predicate<Map<String, Object>> predicate, Message<T> message, boolean sync)
			throws EncodeException, PushNotificationException {
		isValidEndpointName(endpointName);
		isValidPredicate(predicate);
		isValidMessage(message);
		MCEndpointHandler.pushMessage(endpointName, predicate, message, sync);
	}

	/**
	 * Uses NULL_ENDPOINT rather than ENDPOINT_MANDATORY, so this failure carries code PNIV02, not
	 * PNPN01.
	 */
	public static List<Object> getLiveValue(String endpointName) throws PushNotificationException {
		if (endpointName == null) {
			throw new PushNotificationException(PushNotifierErrors.NULL_ENDPOINT);
		}
		return MCEndpointHandler.getValueForField(endpointName);
	}

	public static <T> void notifyUser(String endpointName, List<Long> accountIDs, Message<T> message, Boolean sync)
			throws EncodeException, PushNotificationException {
		isValidEndpointName(endpointName);
		isValidMessage(message);
		isValidList(accountIDs, "account IDs");
		MCEndpointHandler.pushMessage(endpointName, accountIDs, message, sync);
	}

	public static <T> void notifyEndpoint(String endpointName, Message<T> message, Boolean sync)
			throws EncodeException, PushNotificationException {
		isValidEndpointName(endpointName);
		isValidMessage(message);
		MCEndpointHandler.pushMessage(endpointName, message, sync);
	}

	public static <T> void notifyRole(String endpointName, List<String> roles, Message<T> message, boolean sync)
			throws Exception {
		isValidEndpointName(endpointName);
		isValidMessage(message);
		isValidList(roles, "roles");
		// Roles resolve through UserInfoUtil when the global config has the user.info key, and
		// otherwise through AuthenticationUtil. ServerConfigurator makes the same choice during
		// the handshake.
		boolean isYaliAuthConfigured = GlobalYConfigFactory.getGlobalConfig().has(PushNotifierConstants.USER_INFO);
		List<Long> accountIDs;
		if(isYaliAuthConfigured) {
			accountIDs=UserInfoUtil.getAccountIDs(roles);
		} else {
			accountIDs=AuthenticationUtil.getAccountIDs(roles);
		}
		MCEndpointHandler.pushMessage(endpointName, accountIDs, message, sync);
	}

}
