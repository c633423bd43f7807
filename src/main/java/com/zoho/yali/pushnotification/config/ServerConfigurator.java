/*
 * Intercepts each websocket handshake to reject unauthenticated users and to record who connected.
 * It uses one source of user data: UserInfoUtil when the global config holds user.info, otherwise
 * AuthenticationUtil. From that source it stores the account ID, login name and user ID in the
 * endpoint config's user properties. If the endpoint was set up with an InfoSupplier, the entry
 * the supplier returns is stored in the same properties and the supplier key is removed.
 */
package com.zoho.yali.pushnotification.config;

import com.zoho.authentication.AuthenticationUtil;
import com.zoho.yali.config.base.globalconfig.GlobalYConfigFactory;
import com.zoho.yali.core.auth.UserInfoUtil;
import com.zoho.yali.pushnotification.InfoSupplier;
import com.zoho.yali.pushnotification.PushNotificationException;
import com.zoho.yali.pushnotification.PushNotifierConstants;
import com.zoho.yali.pushnotification.PushNotifierErrors;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.HandshakeResponse;
import javax.websocket.server.HandshakeRequest;
import javax.websocket.server.ServerEndpointConfig;

/**
 * Configurator class which acts as an interceptor to obtain the handshake
 * request and other validation information
 */
public final class ServerConfigurator extends ServerEndpointConfig.Configurator {

	private static final Logger LOGGER =  Logger.getLogger(ServerConfigurator.class.getName());

	@Override
	public void modifyHandshake(ServerEndpointConfig config, HandshakeRequest request, HandshakeResponse response) {
		boolean isYaliAuthConfigured = GlobalYConfigFactory.getGlobalConfig().has(PushNotifierConstants.USER_INFO);
		boolean isAuthenticated=isYaliAuthConfigured ? UserInfoUtil.isUserAuthenticated() : AuthenticationUtil.isUserAuthenticated();
		// Authentication is checked before any property is written, so a rejected request adds
		// nothing to the properties.
		if (!isAuthenticated) {
			throw new PushNotificationException(PushNotifierErrors.AUTHENTICATION_NOT_DONE);
		}
		config.getUserProperties().put(PushNotifierConstants.ACCOUNTID,
				isYaliAuthConfigured ? UserInfoUtil.getAccountID() : AuthenticationUtil.getAccountID());
		config.getUserProperties().put(PushNotifierConstants.LOGINNAME,
				isYaliAuthConfigured ? UserInfoUtil.getLoginName() : AuthenticationUtil.getLoginName());
		config.getUserProperties().put(PushNotifierConstants.USERID,
				isYaliAuthConfigured ? UserInfoUtil.getUserID() : AuthenticationUtil.getUserID());
		try {
			if (config.getUserProperties().containsKey(PushNotifierConstants.SUPPLIER)) {
				// A null entry makes getKey throw NullPointerException, which the catch below
				// reports as NULL_ENTRY_IN_SUPPLIER.
				Map.Entry<String, Object> userInfo = ((InfoSupplier) config.getUserProperties().get(PushNotifierConstants.SUPPLIER)).get();
				config.getUserProperties().put(userInfo.getKey(), userInfo.getValue());
				// The supplier object is taken out once its entry is stored, so a later handshake
				// on the same config does not find the key and does not call it.
				config.getUserProperties().remove(PushNotifierConstants.SUPPLIER);
			}
		} catch (NullPointerException e) {
			throw new PushNotificationException(PushNotifierErrors.NULL_ENTRY_IN_SUPPLIER);
		}
		LOGGER.log(Level.INFO, "Account ID, Login name and User ID are configured for this websocket connection");
	}

}
