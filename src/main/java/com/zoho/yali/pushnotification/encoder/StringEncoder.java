/*
 * Passes text WebSocket payloads through unchanged: encode returns the given String as is, and
 * init and destroy keep no state.
 */
package com.zoho.yali.pushnotification.encoder;

import javax.websocket.EncodeException;
import javax.websocket.Encoder;
import javax.websocket.EndpointConfig;

public class StringEncoder implements Encoder.Text<String>
{
	@Override
	public void init(EndpointConfig config){}

	@Override
	public void destroy(){}

	@Override
	public String encode(String message) throws EncodeException
	{
		return message;
	}
}
