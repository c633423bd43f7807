/*
 * Cannot be instantiated. validate reports a failing class name as a message string instead of
 * throwing, and loadClass does not run the class's static initializers.
 */
package com.zoho.yali.config.base.schema.validator;

import java.util.Optional;

/**
 * Shared check of the format validators that take a class name.
 */
public final class ClassNameFormatValidator {

	private ClassNameFormatValidator() {
	}

	/**
	 * Empty when the thread's context class loader loads the class and it is assignable to type;
	 * else the reason it is not.
	 */
	public static <T> Optional<String> validate(String className, Class<T> type) {
		try {
			Class<?> clazz = Thread.currentThread().getContextClassLoader().loadClass(className);
			if (!type.isAssignableFrom(clazz)) {
				// For example, java.lang.String checked against ClientMessageProcessor fails here.
				return Optional.of("The class [" + className + "] does not implement " + type.getName());
			}
			return Optional.empty();
		} catch (ClassNotFoundException e) {
			return Optional.of("The class [" + className + "] was not found");
		}
	}
}
