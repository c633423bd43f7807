package com.zoho.yali.pushnotification.validation;

import com.zoho.yali.config.base.schema.validator.ClassNameFormatValidator;

import java.util.Optional;

import javax.websocket.Decoder;

import org.everit.json.schema.FormatValidator;

/**
 * Validator to check whether a class supplied using the <i>string-decoder</i> format specifier is valid
 *
 */	
public class StringDecoderFormatValidator implements FormatValidator
{

	@Override
	public Optional<String> validate(String decoderClass) 
	{
		// Check if a decoder class implements the Decoder.Text interface 
		return ClassNameFormatValidator.validate(decoderClass, Decoder.Text.class);		
	}

	@Override
	public String formatName() 
	{
		// Covers text decoders only; binary decoders use the "byte-decoder" format.
		return "string-decoder";
	}
}
