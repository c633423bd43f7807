/*
 * Builds objects from class names given as strings. The name is resolved through the current
 * thread's context class loader, and the declared constructor matching the given parameter types
 * is then invoked reflectively.
 */
package com.zoho.yali.pushnotification.core;

import java.util.Arrays;
import java.util.stream.Collectors;

@Deprecated
public class ClassLoaderUtil {
	private static Class<?> loadClass(String className) throws ClassNotFoundException {
		return Thread.currentThread().getContextClassLoader().loadClass(className);
	}

	/**
	 * 
	 * Get an instance of a class by name
	 * @param className - The name of the class to be loaded
	 * @return - An instance of the class
	 */
	public static <T> T createInstance(String className) {
		// The empty arrays make getDeclaredConstructor look up the constructor that takes no
		// parameters.
		return createInstance(className, new Class[0], new Object[0]);
	}

	/**
	 * 
	 * @param className - The name of the class to be loaded
	 * @param paramClasses - The constructor attribute classes of the class
	 * @param paramValues - The constructor attribute values for the class
	 * @return - An instance of the class
	 */
	@SuppressWarnings("unchecked")
	public static <T> T createInstance(String className, Class[] paramClasses, Object[] paramValues) {
		// A null name yields null rather than an exception, so optional configuration values can
		// be passed straight in.
		if (className == null) {
			return null;
		}
		try {
			Class<T> c = (Class<T>) loadClass(className);
			// The cast always succeeds because c is the loaded class itself; T is unchecked, so a
			// type mismatch only surfaces as ClassCastException at the caller.
			return c.cast(c.getDeclaredConstructor(paramClasses).newInstance(paramValues));
		} 
		catch (Exception th) {
			// Every reflective failure is wrapped unchecked, with the name and parameter types,
			// e.g. "a.Foo[[java.lang.String]]".
			throw new RuntimeException(
					"Error in creating an instance of the class: " + className + "[" +
							Arrays.stream(paramClasses).map(Class::getName).collect(Collectors.toList()) +"]", th);
		}
	}
}
