/*
 * Loads the application config and refuses it unless it satisfies the schema resource. The config
 * is rendered to concise JSON for the everit validator, and every FormatValidator registered
 * through ServiceLoader is added so the schema can check custom formats such as class names.
 */
package com.zoho.yali.config.base.wrapper;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;
import com.typesafe.config.ConfigRenderOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ServiceLoader;

import org.everit.json.schema.FormatValidator;
import org.everit.json.schema.loader.SchemaLoader;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfigWrapperFactory {

	private static final String SCHEMA = "/yali-config-schema.json";

	/**
	 * Loads the config file afresh and checks it against the schema, with the format validators
	 * listed in META-INF/services. A config that breaks the schema throws everit's
	 * ValidationException.
	 */
	public static Config getSupplierInjectedConfig() {
		// Drops the cached config so that system properties set since the last call, such as
		// config.resource, take effect.
		ConfigFactory.invalidateCaches();
		Config config = ConfigFactory.load();
		SchemaLoader.SchemaLoaderBuilder loader = SchemaLoader.builder();
		try (InputStream schema = ConfigWrapperFactory.class.getResourceAsStream(SCHEMA)) {
			loader.schemaJson(new JSONObject(new JSONTokener(schema)));
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read the config schema " + SCHEMA, e);
		}
		for (FormatValidator validator : ServiceLoader.load(FormatValidator.class, ConfigWrapperFactory.class.getClassLoader())) {
			loader.addFormatValidator(validator);
		}
		// One ValidationException carries every violation; YConfigFactoryTest expects three bad
		// class names reported together.
		loader.build().load().build().validate(new JSONObject(config.root().render(ConfigRenderOptions.concise())));
		return config;
	}
}
