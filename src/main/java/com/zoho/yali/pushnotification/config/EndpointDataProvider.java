/*
 * Builds one EndpointModel per endpoint listed in the loaded configuration and keeps them in a
 * static map keyed by endpoint name.
 */
package com.zoho.yali.pushnotification.config;

import com.zoho.yali.config.EndpointsConfig;
import com.zoho.yali.config.base.factory.YConfigFactory;
import com.zoho.yali.pushnotification.core.EndpointModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EndpointDataProvider {

	/**
	 * Null until initialiseEndpoints runs, so getEndpointMap returns null before then.
	 */
	private static Map<String, EndpointModel> endpointMap;

	public static Map<String, EndpointModel> getEndpointMap() {
		return endpointMap;
	}

	public static void initialiseEndpoints() {
		if(endpointMap != null) {
			return;
		}
		endpointMap = new HashMap<> ();
		List<EndpointsConfig> endpoints = YConfigFactory.getConfig().endpoints();
		for(EndpointsConfig endpoint : endpoints) {
			EndpointModel model = new EndpointModel(endpoint);
			// If two configured endpoints share a name, only the later model stays.
			endpointMap.put(model.getEndpointName(), model);
		}
	}

}
