/*
 * Delegates every lookup to one typesafe Config; call has first, because both getters throw on an
 * absent path.
 */
package com.zoho.yali.config.base.globalconfig;

import com.typesafe.config.Config;

/**
 * Read access to the global config by path.
 */
public class GlobalYConfig {

	private final Config config;

	public GlobalYConfig(Config config) {
		this.config = config;
	}

	public boolean has(String path) {
		return config.hasPath(path);
	}

	public String getString(String path) {
		return config.getString(path);
	}

	/**
	 * Throws ConfigException.Missing when the path is absent.
	 */
	public Boolean getBoolean(String path) {
		return config.getBoolean(path);
	}
}
