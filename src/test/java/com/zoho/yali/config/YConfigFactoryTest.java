/*
 * Exercises YConfigFactory with the test application.conf. Global settings are switched through
 * system properties, and each switch clears ConfigFactory's caches, since load would otherwise
 * keep the config it read before.
 */
package com.zoho.yali.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.typesafe.config.ConfigFactory;
import com.zoho.yali.config.base.factory.YConfigFactory;
import com.zoho.yali.config.internal.SupplierDataType;
import com.zoho.yali.pushnotification.TestHooks;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.everit.json.schema.ValidationException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class YConfigFactoryTest {

	/**
	 * getConfig is expected to write its serialized copy here; the first test deletes it first, so
	 * the assertion proves a fresh write.
	 */
	private static final Path SERIALIZED = Paths.get("target/test-config.ser");

	/**
	 * Undoes setGlobal so that later tests load the default application.conf again.
	 */
	@AfterEach
	void restoreGlobalConfig() {
		System.clearProperty("development.mode");
		System.clearProperty("config.resource");
		ConfigFactory.invalidateCaches();
	}

	private static void setGlobal(String key, String value) {
		System.setProperty(key, value);
		ConfigFactory.invalidateCaches();
	}

	@Test
	void getConfigWritesTheSerializedFileAndReadsItBack() throws Exception {
		Files.deleteIfExists(SERIALIZED);
		YaliRootConfig config = YConfigFactory.getConfig();

		assertTrue(Files.exists(SERIALIZED));
		// The test config declares four endpoints, with chat first.
		assertEquals(4, config.endpoints().size());
		EndpointsConfig chat = config.endpoints().get(0);
		assertEquals("chat", chat.endpointName());
		assertEquals(TestHooks.Processor.class.getName(), chat.clientMessageProcessor());
		assertEquals("com.zoho.yali.pushnotification.decoder.StringDecoder", chat.stringDecoder());
		// The chat entry has no endpoint handler key, so the instantiator leaves the field null.
		assertNull(chat.endpointHandler());
		// The endpoints list must be read-only.
		assertThrows(UnsupportedOperationException.class, () -> config.endpoints().clear());
	}

	@Test
	void reloadOutsideDevelopmentModeIsRefused() {
		setGlobal("development.mode", "false");
		assertThrows(UnsupportedOperationException.class, YConfigFactory::reload);
	}

	@Test
	void classNamesThatAreMissingOrOfTheWrongTypeAreRefused() {
		// Points ConfigFactory.load at invalid.conf, whose class names break the schema formats.
		setGlobal("config.resource", "invalid.conf");
		ValidationException refused = assertThrows(ValidationException.class, YConfigFactory::reload);

		String messages = String.join("\n", refused.getAllMessages());
		assertTrue(messages.contains("[java.lang.String] does not implement com.zoho.yali.pushnotification.message.ClientMessageProcessor"), messages);
		assertTrue(messages.contains("[com.example.Missing] was not found"), messages);
		assertTrue(messages.contains("[java.lang.Object] does not implement javax.websocket.Encoder"), messages);
		// Exactly three: every bad name is reported, not just the first.
		assertEquals(3, refused.getAllMessages().size());
	}

	@Test
	void suppliedValueIsComputedByTheNamedValueSupplier() {
		SupplierDataType<String, String> data = SupplierDataType.<String, String>builder()
				.originalValue("abc")
				.handlerClassName(TestHooks.Suffix.class.getName())
				.params(Collections.singletonMap("suffix", "!"))
				.build();
		// Suffix appends params "suffix" to the original value: "abc" + "!".
		assertEquals("abc!", data.getSuppliedValue());
	}
}
