/*
 * Passes each whole incoming WebSocket message to a ClientMessageProcessor with a read-only view
 * of the session property map. Any non-null result is stored in that same map under APPINFO, where
 * later readers of the shared map find it. Processor failures are logged and rethrown as
 * PushNotificationException.
 */
package com.zoho.yali.pushnotification.message;

import com.zoho.yali.pushnotification.PushNotificationException;
import com.zoho.yali.pushnotification.PushNotifierConstants;
import com.zoho.yali.pushnotification.PushNotifierErrors;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.MessageHandler;

public final class DefaultStringMsgHandler implements MessageHandler.Whole<Object>
{


		private static final Logger LOGGER = Logger.getLogger(DefaultStringMsgHandler.class.getName());
		private final Map<String,Object> sessionProperties;
		ClientMessageProcessor clientMessageProcessor;
		public DefaultStringMsgHandler(Map<String,Object> sessionProperties,ClientMessageProcessor clientMessageProcessor)
		{
				this.sessionProperties = sessionProperties;
				this.clientMessageProcessor = clientMessageProcessor;
		}
		@Override
		public void onMessage(Object message)
		{	


			try
			{
				// The read-only view keeps the processor from altering the map, so the map is
				// written only by the put below.
				Object info = clientMessageProcessor.getAppInfo(message, Collections.unmodifiableMap(sessionProperties));
				if(info==null)
				{
					LOGGER.log(Level.FINE,"As application specific information returned by the ClientMessageProcessor is 'null', skipping storing it.");
				}
				else
				{
					sessionProperties.put(PushNotifierConstants.APPINFO,info);
					LOGGER.log(Level.FINE,"Added application specific information to session properties");
				}
			}
			catch(Exception e)
			{  
				
			    // Keeps at most the first ten frames, each on a new line after a tab and "at",
			    // like a printed trace.
			    String trimmedStack = Arrays.stream(e.getStackTrace()).limit(10).map(String::valueOf).reduce("",(current,next)->current + "\n\tat "+next);
			    LOGGER.log(Level.SEVERE,(e+trimmedStack));
				throw new PushNotificationException(PushNotifierErrors.EXCEPTION_FROM_MSG_PROCESSOR,e);
			}
		
		}

}
