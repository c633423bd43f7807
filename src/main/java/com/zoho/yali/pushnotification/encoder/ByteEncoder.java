/*
 * Passes binary WebSocket payloads through unchanged: encode returns the same ByteBuffer it
 * receives, and init and destroy keep no state.
 */
package com.zoho.yali.pushnotification.encoder;

import java.nio.ByteBuffer;

import javax.websocket.EncodeException;
import javax.websocket.Encoder;
import javax.websocket.EndpointConfig;

public class ByteEncoder implements Encoder.Binary<ByteBuffer>
{
	@Override
	public void init(EndpointConfig config){}

	@Override
	public void destroy(){}

	@Override
	public ByteBuffer encode(ByteBuffer buff) throws EncodeException
	{
		return buff;
	}
}
