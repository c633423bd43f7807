/*
 * Works recursively. A List field is filled by building one element object for each entry of the
 * config list at that key, and every other field is read as a string, so each builder needs a
 * setter named after the field that takes the field's exact type.
 */
package com.zoho.yali.config.gen.instantiator;

import com.typesafe.config.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Builds a generated config class from a typesafe Config through its static builder(): each field
 * is set from the key of the same name, then build() applies the class's defaults.
 */
public class YConfigInstantiator {

	private final Config config;
	private final Class<?> configClass;

	public YConfigInstantiator(Config config, Class<?> configClass) {
		this.config = config;
		this.configClass = configClass;
	}

	public Object getInstance() {
		return instantiate(config, configClass);
	}

	private static Object instantiate(Config config, Class<?> configClass) {
		try {
			// builder() is static, hence the null receiver.
			Object builder = configClass.getMethod("builder").invoke(null);
			for (Field field : configClass.getDeclaredFields()) {
				// An absent key leaves the field null.
				if (!Modifier.isStatic(field.getModifiers()) && config.hasPath(field.getName())) {
					// If a setter's parameter type differs from the field's type, the setter is
					// not found, and the lookup failure surfaces as the RuntimeException below.
					builder.getClass().getMethod(field.getName(), field.getType()).invoke(builder, getValue(config, field));
				}
			}
			return builder.getClass().getMethod("build").invoke(builder);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Cannot build the config class " + configClass.getName(), e);
		}
	}

	private static Object getValue(Config config, Field field) {
		if (List.class.isAssignableFrom(field.getType())) {
			// The element class is the field's generic type argument, e.g. EndpointsConfig for a
			// List<EndpointsConfig>; every entry must be a config object.
			Class<?> elementClass = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
			return config.getConfigList(field.getName()).stream()
					.map(element -> instantiate(element, elementClass))
					.collect(Collectors.toList());
		}
		// getString returns numbers and booleans in their text form and throws
		// ConfigException.WrongType for an object or list.
		return config.getString(field.getName());
	}
}
