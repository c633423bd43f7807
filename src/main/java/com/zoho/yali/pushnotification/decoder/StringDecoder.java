/*
 * An identity decoder: the String of each text frame is returned as it is.
 */
package com.zoho.yali.pushnotification.decoder;

import javax.websocket.DecodeException;
import javax.websocket.Decoder;
import javax.websocket.EndpointConfig;

/**
 * The default text decoder: hands the client's text on unchanged, as the Object that
 * DefaultStringMsgHandler receives.
 */
public class StringDecoder implements Decoder.Text<Object>
{
	/**
	 * There is nothing to set up or release.
	 */
	@Override
	public void init(EndpointConfig config){}

	@Override
	public void destroy(){}

	@Override
	public Object decode(String message) throws DecodeException
	{
		return message;
	}

	@Override
	public boolean willDecode(String message)
	{
		// Because it accepts every message, this decoder never passes over a text frame.
		return true;
	}
}
