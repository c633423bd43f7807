/*
 * Wraps a new GlobalYConfig around ConfigFactory.load() on every call; load caches, so a changed
 * system property shows only after ConfigFactory.invalidateCaches.
 */
package com.zoho.yali.config.base.globalconfig;

import com.typesafe.config.ConfigFactory;

public class GlobalYConfigFactory {

	/**
	 * The global config: application.conf on the classpath with the system properties over it, as
	 * ConfigFactory.load() gives it.
	 */
	public static GlobalYConfig getGlobalConfig() {
		return new GlobalYConfig(ConfigFactory.load());
	}
}
