package com.zoho.yali.pushnotification.validation;

import com.zoho.yali.config.base.schema.validator.ClassNameFormatValidator;
import com.zoho.yali.pushnotification.InfoSupplier;

import java.util.Optional;

import org.everit.json.schema.FormatValidator;

public class InfoSupplierFormatValidator implements FormatValidator 
{
@Override
	public Optional<String> validate(String supplierClass) 
	{
		// For a supplier to be valid, it need to implement the InfoSupplier interface
		return ClassNameFormatValidator.<InfoSupplier>validate(supplierClass, InfoSupplier.class);
	}

	/**
	 * Must match the format keyword in the JSON schema, or this validator is never applied.
	 */
	@Override
	public String formatName() 
	{
		return "info-supplier";
	}

}
