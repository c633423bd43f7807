package com.zoho.yali.pushnotification.validation;

import com.zoho.yali.config.base.schema.validator.ClassNameFormatValidator;

import java.util.Optional;

import javax.websocket.Decoder;

import org.everit.json.schema.FormatValidator;

/**
 * Validator to check whether a class supplied using the <i>byte-decoder</i> format specifier is valid
 *
 */	
public class ByteDecoderFormatValidator implements FormatValidator
{

	/**
	 * An empty Optional means the class is valid; a present value carries the error message.
	 */
	@Override
	public Optional<String> validate(String decoderClass) 
	{
		// Check if a decoder class implements the Decoder.Binary interface
		return ClassNameFormatValidator.validate(decoderClass, Decoder.Binary.class);		
	}

	@Override
	public String formatName() 
	{
		return "byte-decoder";
	}
}
