package com.zoho.yali.pushnotification.validation;

import com.zoho.yali.config.base.schema.validator.ClassNameFormatValidator;

import java.util.Optional;

import javax.websocket.MessageHandler;

import org.everit.json.schema.FormatValidator;

/**
 * Validator to check whether a class supplied via the <i>message-handler</i> 
 * format specifier implements the MessageHandler interface.
 *
 */
public class MessageHandlerFormatValidator implements FormatValidator
{

	@Override
	public Optional<String> validate(String handlerClass) 
	{
		// Any MessageHandler subtype passes, whether Whole or Partial.
		return ClassNameFormatValidator.<MessageHandler>validate(handlerClass, MessageHandler.class);
	}

	@Override
	public String formatName() 
	{
		return "message-handler";
	}

}
