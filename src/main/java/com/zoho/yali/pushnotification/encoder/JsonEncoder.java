/*
 * Turns a JSONObject into WebSocket text by calling its toString; init and destroy do nothing, so
 * the encoder keeps no state.
 */
package com.zoho.yali.pushnotification.encoder;

import javax.websocket.EncodeException;
import javax.websocket.Encoder;
import javax.websocket.EndpointConfig;

import org.json.JSONObject;

public class JsonEncoder implements Encoder.Text<JSONObject>
{
	@Override
	public void init(EndpointConfig config){}

	@Override
	public void destroy(){}

	@Override
	public String encode(JSONObject jsonObj) throws EncodeException
	{
		return jsonObj.toString();
	}
}
