/*
 * Supplies a value of type T computed from a session's property map.
 */
package com.zoho.yali.pushnotification.message;

import java.util.Map;

@FunctionalInterface
public interface Message <T> 
{
 public T getMessageToPush(Map<String,Object> sessionProps); 
}
