package com.zoho.yali.pushnotification;

import java.util.Map;
import java.util.function.Supplier;

/**
 * Client side interface to be implemented to supply the value for a new key dynamically.
 */
@FunctionalInterface
public interface InfoSupplier extends Supplier<Map.Entry<String, Object>> {

	/**
	 * A null entry is rejected at handshake with NULL_ENTRY_IN_SUPPLIER.
	 */
	@Override
	public Map.Entry<String, Object> get();


}
