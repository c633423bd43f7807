package com.zoho.yali.pushnotification.validation;

import com.zoho.yali.config.base.schema.validator.ClassNameFormatValidator;
import com.zoho.yali.pushnotification.message.ClientMessageProcessor;

import java.util.Optional;

import org.everit.json.schema.FormatValidator;

/**
 * Validator to check whether a class supplied using the <i>message-processor</i> format specifier is valid
 *
 */

public class MessageProcessorFormatValidator implements FormatValidator
{
	@Override
	public Optional<String> validate(String processorClass) 
	{
		// Only the raw interface is passed, so the processor's type arguments cannot be checked.
		return ClassNameFormatValidator.<ClientMessageProcessor>validate(processorClass, ClientMessageProcessor.class);
	}

	@Override
	public String formatName() 
	{
		return "message-processor";
	}
	
}
