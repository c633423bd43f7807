/*
 * Checks that each PushNotifier entry point refuses a missing argument, using the exact message of
 * the PushNotificationException it throws.
 */
package com.zoho.yali.pushnotification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.yali.pushnotification.message.Message;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class PushNotifierTest {

	/**
	 * Never sent; it only fills the message argument where another argument is null.
	 */
	private static final Message<String> MESSAGE = sessionProps -> "hi";

	private static void assertRefused(String expected, Executable call) {
		// Compares whole messages, both the code and the text.
		assertEquals(expected, assertThrows(PushNotificationException.class, call).getMessage());
	}

	@Test
	void argumentsAreChecked() {
		assertRefused("PNPN01 : The Endpoint value must be set to send a notification",
				() -> PushNotifier.notifyEndpoint(null, MESSAGE, true));
		// With the account list present but empty, the null message is what gets reported.
		assertRefused("PNPN02 : The Message to be sent cannot be null",
				() -> PushNotifier.notifyUser("chat", Collections.emptyList(), null, true));
		assertRefused("PNPN03 : The list of roles must be specified to send notification",
				() -> PushNotifier.notifyRole("chat", null, MESSAGE, true));
		// Shares the PNPN03 code with the roles check but has its own text.
		assertRefused("PNPN03 : The list of account IDs must be specified to send notification",
				() -> PushNotifier.notifyUser("chat", null, MESSAGE, true));
		assertRefused("PNPN04 : Predicate can not be null",
				() -> PushNotifier.notify("chat", null, MESSAGE, true));
		// Compared with the error's own toString, so no "{0}" argument is filled in.
		assertRefused(PushNotifierErrors.NULL_ENDPOINT.toString(), () -> PushNotifier.getLiveValue(null));
	}
}
