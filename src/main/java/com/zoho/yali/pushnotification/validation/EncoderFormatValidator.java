/*
 * Checks a comma-separated list of encoder class names, passing each to ClassNameFormatValidator
 * against the Encoder interface. It returns the first non-empty response, or empty when every name
 * passes.
 */
package com.zoho.yali.pushnotification.validation;

import com.zoho.yali.config.base.schema.validator.ClassNameFormatValidator;

import java.util.Optional;

import javax.websocket.Encoder;

import org.everit.json.schema.FormatValidator;

public class EncoderFormatValidator implements FormatValidator
{

	@Override
	public Optional<String> validate(String encodersSuppliedInput) 
	{
		encodersSuppliedInput = encodersSuppliedInput.trim();
		// Trimming first and then splitting on commas with any surrounding spaces turns " A , B "
		// into "A" and "B".
		String[] encoderClassesArray = encodersSuppliedInput.split("\\s*,\\s*");
		for(String encoderClass: encoderClassesArray)
		{
			// For an encoder class to be valid, it should implement one of the Encoder interfaces
			Optional<String> fmtValResponse = ClassNameFormatValidator.<Encoder>validate(encoderClass, Encoder.class);
			if(fmtValResponse.isPresent())
			{
				return fmtValResponse;
			}
		}
		return Optional.empty();
	}

	@Override
	public String formatName() 
	{
		return "encoders";
	}

}
