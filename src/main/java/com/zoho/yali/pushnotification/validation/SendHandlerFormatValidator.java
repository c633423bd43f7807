package com.zoho.yali.pushnotification.validation;

import com.zoho.yali.config.base.schema.validator.ClassNameFormatValidator;

import java.util.Optional;

import javax.websocket.SendHandler;

import org.everit.json.schema.FormatValidator;

/**
 * Format validator to validate if a class name supplied using the <i>send-handler</i> 
 * format specifier in the PushNotification JSON configuration file is valid.
 * 
 *
 */
public class SendHandlerFormatValidator implements FormatValidator 
{

	@Override
	public Optional<String> validate(String sendHandlerClass) 
	{
		// For the format to be valid, the send handler needs to implement the SendHandler interface
		return ClassNameFormatValidator.<SendHandler>validate(sendHandlerClass, SendHandler.class);
	}

	@Override
	public String formatName() 
	{		
		// Schema fields that declare the format "send-handler" are validated by this class.
		return "send-handler";
	}
}
