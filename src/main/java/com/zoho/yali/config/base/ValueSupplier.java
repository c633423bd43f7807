/*
 * Supplied by the application. For example, TestHooks.Suffix appends params "suffix", so "abc"
 * with "!" gives "abc!".
 */
package com.zoho.yali.config.base;

import java.util.Map;

/**
 * Implemented by the application to compute the value that a SupplierDataType supplies.
 */
public interface ValueSupplier<Input, Output> {

	public Output getValue(Input originalValue, Map<String, Object> params);
}
