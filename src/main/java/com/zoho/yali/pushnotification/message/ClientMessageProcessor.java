/*
 * Maps a client message plus session properties to a result, or throws.
 */
package com.zoho.yali.pushnotification.message;

import java.util.Map;

@FunctionalInterface
public interface ClientMessageProcessor<T, R>
{
	public R getAppInfo(T message, Map<String, Object> sessionProps) throws Exception;
}
