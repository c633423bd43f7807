/*
 * Wraps the list of endpoint settings in an immutable value built through the nested builder. Its
 * build() stores an unmodifiable copy of the given list, or an empty list for null, and isNull()
 * compares against a shared instance that holds an empty list.
 */
package com.zoho.yali.config;

import com.zoho.yali.config.base.YaliConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.Accessors;

@Getter
@Accessors(fluent = true)
@EqualsAndHashCode
public final class YaliRootConfig implements YaliConfig {
private static final long serialVersionUID = 1L;

private static final YaliRootConfig _NULL =
    YaliRootConfig.builder()
                  .endpoints(Collections.emptyList())
                  .buildNullInstance();

private final java.util.List<EndpointsConfig> endpoints;

public static YaliRootConfig getNullInstance() {
    return _NULL;
}

public boolean isNull() {
    // List equality decides this, so any root with no endpoints is null. For example,
    // builder().build() leaves endpoints null, build() swaps in an empty list, and that equals the
    // null instance's empty list.
    return equals(_NULL);
}

public boolean isNotNull() {
    return !equals(_NULL);
}

public YaliRootConfigBuilder toBuilder() {
    // The builder gets a fresh mutable copy, so changes made through it never reach this
    // instance's list.
    return new YaliRootConfigBuilder()
        .endpoints(new ArrayList<>(endpoints));
}

public static YaliRootConfigBuilder builder() {
    return new YaliRootConfigBuilder();
}

public YaliRootConfig(java.util.List<EndpointsConfig> endpoints) {
    this.endpoints = endpoints;
}

public static final class YaliRootConfigBuilder {
    private java.util.List<EndpointsConfig> endpoints;

    public YaliRootConfig
        build() {
        // The list is copied before wrapping, so later changes to the caller's list do not show
        // through.
        endpoints = endpoints != null? Collections.unmodifiableList(new ArrayList<>(endpoints)) : Collections.emptyList();

        return new YaliRootConfig(
           endpoints);
    }

    YaliRootConfig buildNullInstance() {
        return new YaliRootConfig(
           endpoints);
    }

     YaliRootConfigBuilder()  {}

    public YaliRootConfigBuilder endpoints(final java.util.List<EndpointsConfig> endpoints) {
        this.endpoints = endpoints;

        return this;
    }

    @Override
    public String toString() {
        return "YaliRootConfig.YaliRootConfigBuilder("
        + "endpoints=" + endpoints
        + ")";
    }
  }
}
