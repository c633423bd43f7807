/*
 * Turns one EndpointsConfig entry into the resolved settings for a websocket endpoint. Each
 * private setter reads one config value and keeps the default when that value is null. The
 * handler, send handler, processor and supplier are instantiated through ClassLoaderUtil. Encoder
 * and decoder classes are only loaded, not instantiated. Message handler names stay strings, so
 * MCEndpointHandler can build a fresh instance for each session. Any class that fails to load or
 * construct throws from the constructor, so no partially built model is returned.
 */
package com.zoho.yali.pushnotification.core;

import com.zoho.yali.config.EndpointsConfig;
import com.zoho.yali.pushnotification.InfoSupplier;
import com.zoho.yali.pushnotification.PushNotificationException;
import com.zoho.yali.pushnotification.PushNotifierErrors;
import com.zoho.yali.pushnotification.encoder.ByteEncoder;
import com.zoho.yali.pushnotification.encoder.JsonEncoder;
import com.zoho.yali.pushnotification.encoder.StringEncoder;
import com.zoho.yali.pushnotification.message.ClientMessageProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.websocket.Decoder;
import javax.websocket.Encoder;
import javax.websocket.SendHandler;

public class EndpointModel {

	private final String endpointName;

	/**
	 * Used unless the configuration names another handler class.
	 */
	private EndpointHandler endpointHandler = new MCEndpointHandler();

	private final List<Class<? extends Encoder>> encoders = new ArrayList<>();

	/**
	 * Holds at most two entries, in this order: the string decoder, then the byte decoder.
	 */
	private final List<Class<? extends Decoder>> decoders = new ArrayList<>(2);

	private SendHandler sendHandler; // Default handler is null => FireAndForget message sending model

	private String stringMsgHandler;

	private String byteMsgHandler;

	private ClientMessageProcessor clientMessageProcessor;

	private InfoSupplier supplier;

	public EndpointModel(EndpointsConfig endpoint) {
		this.endpointName = endpoint.endpointName();
		setEndpointHandler(endpoint);
		setEncoders(endpoint);
		setSendHandler(endpoint);
		setStringMsgHandler(endpoint);
		setByteMsgHandler(endpoint);
		setDecoders(endpoint);
		setMessageProcessor(endpoint);
		setInfoSupplier(endpoint);
	}

	public String getEndpointName() {
		return endpointName;
	}

	public EndpointHandler getEndpointHandler() {
		return endpointHandler;
	}

	public List<Class<? extends Encoder>> getEncoders() {
		return encoders;
	}

	public String getStringMsgHandler() {
		return stringMsgHandler;
	}

	public String getByteMsgHandler() {
		return byteMsgHandler;
	}

	public List<Class<? extends Decoder>> getDecoders() {
		return decoders;
	}

	public SendHandler getSendHandler() {
		return sendHandler;
	}

	public ClientMessageProcessor getMessageProcessor() {
		return clientMessageProcessor;
	}

	public InfoSupplier getInfoSupplier() {
		return supplier;
	}

	private void setEndpointHandler(EndpointsConfig endpoint) {
		if (endpoint.endpointHandler() != null) {
			endpointHandler = ClassLoaderUtil.createInstance(endpoint.endpointHandler());
		}
	}

	private void setEncoders(EndpointsConfig endpoint) {
		if (endpoint.encoders() != null) {
			// The list is comma separated, with optional whitespace around the commas; e.g. "
			// a.Enc1 , b.Enc2" trims and splits into "a.Enc1" and "b.Enc2".
			for (String encoder : endpoint.encoders().trim().split("\\s*,\\s*")) {
				encoders.add(getClass(encoder));
			}
		}
		// The built-in JSON, String and byte encoders are always appended, so configured encoders
		// come first in the list.
		encoders.addAll(Arrays.asList(JsonEncoder.class, StringEncoder.class, ByteEncoder.class));
	}

	private void setDecoders(EndpointsConfig endpoint) {
		if (endpoint.stringDecoder() != null) {
			decoders.add(getClass(endpoint.stringDecoder()));
		}
		if (endpoint.byteDecoder() != null) {
			decoders.add(getClass(endpoint.byteDecoder()));
		}
	}

	private void setStringMsgHandler(EndpointsConfig endpoint) {
		if (endpoint.stringMsgHandler() != null) {
			// Only the class name is kept. When it is set it takes precedence over
			// clientMessageProcessor in MCEndpointHandler.
			stringMsgHandler = endpoint.stringMsgHandler();
		}
	}

	private void setByteMsgHandler(EndpointsConfig endpoint) {
		if (endpoint.byteMsgHandler() != null) {
			byteMsgHandler = endpoint.byteMsgHandler();
		}
	}

	private void setSendHandler(EndpointsConfig endpoint) {
		if (endpoint.sendHandler() != null) {
			sendHandler = ClassLoaderUtil.createInstance(endpoint.sendHandler());
		}
	}

	private void setMessageProcessor(EndpointsConfig endpoint) {
		if (endpoint.clientMessageProcessor() != null) {
			clientMessageProcessor = ClassLoaderUtil.createInstance(endpoint.clientMessageProcessor());
		}
	}

	private void setInfoSupplier(EndpointsConfig endpoint) {
		if(endpoint.supplier() != null){
			supplier = ClassLoaderUtil.createInstance(endpoint.supplier());
		}
	}

	/**
	 * Unlike ClassLoaderUtil, a missing class surfaces here as PushNotificationException with
	 * IS_NOT_A_CLASS and the name.
	 */
	@SuppressWarnings("unchecked")
	private static <T> Class<T> getClass(String className) {
		try {
			return (Class<T>) Thread.currentThread().getContextClassLoader().loadClass(className);
		}
		catch (ClassNotFoundException exp) {
			throw new PushNotificationException(PushNotifierErrors.IS_NOT_A_CLASS, className);
		}
	}
}
