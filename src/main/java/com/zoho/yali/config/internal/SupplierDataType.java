/*
 * Pairs a raw value with the class name of a ValueSupplier and a parameter map, and turns the raw
 * value into the supplied value on demand. getSuppliedValue loads the supplier class by name
 * through the current thread's context class loader on its first call. It keeps the instance in a
 * transient field, so a deserialized copy loads it again. Instances come from the constructor or
 * the nested builder, and toBuilder copies one back into a builder so a changed copy can be made.
 */
package com.zoho.yali.config.internal;

import com.zoho.yali.config.base.ValueSupplier;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;

/**
 * Holds an original value together with the name of the ValueSupplier class <br>
 * that turns it into the supplied value
 */
@EqualsAndHashCode
public class SupplierDataType<Input, Output> implements Serializable {

	private final Input originalValue; //original value handed to the supplier
	private final String handlerClassName; //user defined ValueSupplier class name
	/**
	 * Holds an unmodifiable copy taken in the constructor, and an empty map when null was given,
	 * so suppliers never receive null params.
	 */
	private final Map<String, Object> params;
	/**
	 * Lombok's generated equals and hashCode skip transient fields, so instances compare by value,
	 * class name and params only.
	 */
	private transient ValueSupplier<Input, Output> handler = null;

	/**
	 * Can act as a failsafe constructor without the help of builder
	 */
	public SupplierDataType(Input originalValue, String handlerClassName, Map<String, Object> params) {
		this.originalValue = originalValue;
		this.handlerClassName = handlerClassName;
		// Copying before wrapping means later changes to the caller's map do not reach this
		// instance.
		this.params = params!=null ? Collections.unmodifiableMap(new HashMap<String, Object>(params)) : Collections.emptyMap();
	}

	public SupplierDataTypeBuilder<Input, Output> toBuilder() {
		// params is copied into a fresh HashMap so edits made through the builder do not touch the
		// unmodifiable map.
		return new SupplierDataTypeBuilder<Input, Output>().originalValue(originalValue).handlerClassName(handlerClassName)
				.params(new HashMap<String, Object>(params));
	}
	
	@SuppressWarnings("unchecked")
	public Output getSuppliedValue() {
		// Reflective failures, such as an unknown class name or no no-argument constructor, are
		// rethrown unchecked with the class name in the message.
		if(handler==null){
			try {
				handler = (ValueSupplier<Input, Output>) Thread.currentThread().getContextClassLoader()
						.loadClass(handlerClassName).getDeclaredConstructor().newInstance();
			} catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException
					| ClassNotFoundException e) {
				throw new RuntimeException("Error instantiating the associated value supplier instance: " + handlerClassName, e);
			}
		}
		return handler.getValue(originalValue, params);
	}
	
	public static <Input, Output> SupplierDataTypeBuilder<Input, Output> builder() {
		return new SupplierDataTypeBuilder<>();
	}

	public static class SupplierDataTypeBuilder<Input, Output> {

		private Input originalValue;
		private String handlerClassName;
		private Map<String, Object> params;

		/**
		 * The constructor is package-private, so code outside this package starts from builder()
		 * or toBuilder().
		 */
		SupplierDataTypeBuilder() {
		}

		public SupplierDataTypeBuilder<Input, Output> originalValue(Input originalValue) {
			this.originalValue = originalValue;
			return this;
		}

		public SupplierDataTypeBuilder<Input, Output> handlerClassName(String handlerClassName) {
			this.handlerClassName = handlerClassName;
			return this;
		}

		public SupplierDataTypeBuilder<Input, Output> params(Map<String, Object> params) {
			this.params = params;
			return this;
		}

		/**
		 * A params map left unset here becomes an empty map in the constructor.
		 */
		public SupplierDataType<Input, Output> build() {
			return new SupplierDataType<>(originalValue, handlerClassName, params);
		}

		@Override
		public String toString() {
			return "SupplierDataType.SupplierDataTypeBuilder(originalValue=" + originalValue + ", handlerClassName="
					+ handlerClassName + ", params=" + params + ")";
		}
	}
}
