/*
 * Tests read EVENTS to see which hook ran and with what. EVENTS is static and shared by every
 * test, so PushNotificationHostTest empties it before each one. Processor turns client messages
 * into live values; the other hooks only record what they receive or supply a fixed value.
 */
package com.zoho.yali.pushnotification;

import com.zoho.yali.config.base.ValueSupplier;
import com.zoho.yali.pushnotification.core.EndpointContext;
import com.zoho.yali.pushnotification.core.EndpointHandler;
import com.zoho.yali.pushnotification.message.ClientMessageProcessor;

import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.websocket.CloseReason;
import javax.websocket.Encoder;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.SendHandler;
import javax.websocket.SendResult;

/**
 * The application's classes that the test config names; each reports what it was given in EVENTS.
 */
public final class TestHooks {

	/**
	 * Hooks add on container threads and tests poll with a timeout, hence a blocking queue.
	 */
	public static final BlockingQueue<String> EVENTS = new LinkedBlockingQueue<>();

	public static class Processor implements ClientMessageProcessor<Object, Object> {
		@Override
		public Object getAppInfo(Object message, Map<String, Object> sessionProps) throws Exception {
			// "fail" drives the failure path: the server closes the session and the handler
			// reports PNIV04.
			if ("fail".equals(message)) {
				throw new IllegalStateException("refused");
			}
			// For example, "a" received on chat becomes "a@chat".
			return message + "@" + sessionProps.get(PushNotifierConstants.ENDPOINT);
		}
	}

	public static class Tenant implements InfoSupplier {
		@Override
		public Map.Entry<String, Object> get() {
			// Every session gets the same tenant entry, which the host test reads back among the
			// handshake properties.
			return new AbstractMap.SimpleEntry<>("tenant", "acme");
		}
	}

	public static class Sent implements SendHandler {
		@Override
		public void onResult(SendResult result) {
			// Adds "sent true" when an asynchronous send succeeded.
			EVENTS.add("sent " + result.isOK());
		}
	}

	public static class DateEncoder implements Encoder.Text<LocalDate> {
		@Override
		public void init(EndpointConfig config) {}

		@Override
		public void destroy() {}

		@Override
		public String encode(LocalDate date) {
			// The ISO text of the LocalDate, after "date ".
			return "date " + date;
		}
	}

	public static class Handler implements EndpointHandler {
		@Override
		public void onOpen(EndpointContext context) {
			// Records "open custom" when a custom session opens.
			EVENTS.add("open " + context.getEndpoint());
		}

		@Override
		public void onClose(EndpointContext context, CloseReason closeReason) {}

		@Override
		public void onError(EndpointContext context, Throwable throwable) {}
	}

	public static class Text implements MessageHandler.Whole<String> {
		@Override
		public void onMessage(String message) {
			EVENTS.add("text " + message);
		}
	}

	public static class Bytes implements MessageHandler.Whole<ByteBuffer> {
		@Override
		public void onMessage(ByteBuffer message) {
			// remaining() is the unread byte count, which is 4 for a fresh four-byte buffer.
			EVENTS.add("bytes " + message.remaining());
		}
	}

	public static class Suffix implements ValueSupplier<String, String> {
		@Override
		public String getValue(String originalValue, Map<String, Object> params) {
			// A missing "suffix" key appends the text "null".
			return originalValue + params.get("suffix");
		}
	}
}
