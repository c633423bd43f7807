/*
 * Registers one programmatic websocket endpoint for each configured endpoint when the container
 * deploys the application. The constructor fills EndpointDataProvider's map. getEndpointConfigs
 * then turns each model into a ServerEndpointConfig served by DefaultEndpoint at slash plus the
 * endpoint name, with the model's encoders and decoders and a ServerConfigurator for the
 * handshake. The endpoint name and any InfoSupplier go into the config's user properties, where
 * ServerConfigurator picks up the supplier.
 */
package com.zoho.yali.pushnotification.config;

import com.zoho.yali.pushnotification.PushNotifierConstants;
import com.zoho.yali.pushnotification.core.DefaultEndpoint;
import com.zoho.yali.pushnotification.core.EndpointModel;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.Endpoint;
import javax.websocket.server.ServerApplicationConfig;
import javax.websocket.server.ServerEndpointConfig;

/**
 * ServerApplicationConfig class to add our websocket endpoints on startup
 */
public final class EndpointConfigurator implements ServerApplicationConfig {

	private static final Logger LOGGER = Logger.getLogger(EndpointConfigurator.class.getName());

	public EndpointConfigurator() {
		// Loading here ensures the map exists before the container calls getEndpointConfigs;
		// constructing again reuses the map already loaded.
		EndpointDataProvider.initialiseEndpoints();
	}

	/**
	 * Programmatically create and configure the websocket endpoints
	 */
	@Override
	public Set<ServerEndpointConfig> getEndpointConfigs(Set<Class<? extends Endpoint>> endPointClasses) {
		Set<ServerEndpointConfig> configuredEndPts = new HashSet<>();
		// The container-supplied endPointClasses set is not used; endpoints come only from the
		// configuration.
		for (EndpointModel model : EndpointDataProvider.getEndpointMap().values()) {
			String endpoint = model.getEndpointName();
			ServerEndpointConfig config = ServerEndpointConfig.Builder
												.create(DefaultEndpoint.class, "/" + endpoint)
												.encoders(model.getEncoders())
												.decoders(model.getDecoders())
												.configurator(new ServerConfigurator()).build();
			config.getUserProperties().put(PushNotifierConstants.ENDPOINT, endpoint);
			// Adding the key only when a supplier exists lets ServerConfigurator use containsKey
			// to decide whether to call one.
			if (model.getInfoSupplier() != null) {
				config.getUserProperties().put(PushNotifierConstants.SUPPLIER, model.getInfoSupplier());
			}
			configuredEndPts.add(config);
			LOGGER.log(Level.INFO, "The Endpoint [{0}] was configured", endpoint);
		}
		return configuredEndPts;
	}

	/**
	 * Annotated endpoints found by the container are deployed as scanned.
	 */
	@Override
	public Set<Class<?>> getAnnotatedEndpointClasses(Set<Class<?>> scanned) {
		// Every annotated endpoint class the container scanned is deployed unchanged.
		return scanned;
	}

}
