package com.zoho.yali.pushnotification.validation;

import com.zoho.yali.config.base.schema.validator.ClassNameFormatValidator;
import com.zoho.yali.pushnotification.core.EndpointHandler;

import java.util.Optional;

import org.everit.json.schema.FormatValidator;

/**
 * Validator to check whether a class supplied using the <i>endpoint-handler</i> format specifier is valid
 *
 */

public class EndpointHandlerFormatValidator implements FormatValidator
{	

	@Override
	public Optional<String> validate(String endpointHandlerClass) 
	{
		// For a handler to be valid, it need to implement the EndpointHandler interface
		return ClassNameFormatValidator.<EndpointHandler>validate(endpointHandlerClass, EndpointHandler.class);
	}

	/**
	 * The schema applies this validator to fields whose format keyword matches this name.
	 */
	@Override
	public String formatName() 
	{
		return "endpoint-handler";
	}
}
