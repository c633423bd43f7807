/*
 * Holds one endpoint's settings as ten immutable strings, read through fluent accessors such as
 * endpointName(), and creates instances through the nested builder. build() fills stringDecoder
 * with a default class name when none was set, but buildNullInstance() does not, and that keeps
 * the shared null instance distinct from every built value. isNull() and isNotNull() compare all
 * fields against that instance. toBuilder() copies every field into a fresh builder, so a changed
 * copy can be made without touching the original.
 */
package com.zoho.yali.config;

import com.zoho.yali.config.base.YaliConfig;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.Accessors;

@Getter
@Accessors(fluent = true)
@EqualsAndHashCode
public final class EndpointsConfig implements YaliConfig {
/**
 * Java serialization uses this as the stream version of the class, and the root config that holds
 * these values is written to and read from a file with ObjectOutputStream and ObjectInputStream.
 */
private static final long serialVersionUID = 1L;

/**
 * Every field is null here because buildNullInstance() skips the stringDecoder default. Any value
 * from build() therefore has a non-null stringDecoder and never equals this one.
 */
private static final EndpointsConfig _NULL =
    EndpointsConfig.builder().buildNullInstance();

private final java.lang.String byteMsgHandler;

private final java.lang.String endpointHandler;

private final java.lang.String sendHandler;

private final java.lang.String stringMsgHandler;

private final java.lang.String supplier;

private final java.lang.String byteDecoder;

private final java.lang.String encoders;

private final java.lang.String endpointName;

private final java.lang.String stringDecoder;

private final java.lang.String clientMessageProcessor;

public static EndpointsConfig getNullInstance() {
    return _NULL;
}

/**
 * The comparison is field by field, so a value made through the public constructor with ten nulls
 * also counts as null, not just the shared instance.
 */
public boolean isNull() {
    return equals(_NULL);
}

public boolean isNotNull() {
    return !equals(_NULL);
}

/**
 * All ten fields are copied, and build() on the result applies the stringDecoder default again.
 * For example, toBuilder().build() on the null instance yields a value whose stringDecoder is the
 * default class name, and isNull() is false for it.
 */
public EndpointsConfigBuilder toBuilder() {
    return new EndpointsConfigBuilder()
  .byteMsgHandler(byteMsgHandler)
  .endpointHandler(endpointHandler)
  .sendHandler(sendHandler)
  .stringMsgHandler(stringMsgHandler)
  .supplier(supplier)
  .byteDecoder(byteDecoder)
  .encoders(encoders)
  .endpointName(endpointName)
  .stringDecoder(stringDecoder)
  .clientMessageProcessor(clientMessageProcessor);
}

public static EndpointsConfigBuilder builder() {
    return new EndpointsConfigBuilder();
}

/**
 * The arguments are assigned as given, with no checks or defaults, so nulls pass through; the
 * stringDecoder default comes only from the builder's build().
 */
public EndpointsConfig(java.lang.String byteMsgHandler,
                       java.lang.String endpointHandler,
                       java.lang.String sendHandler,
                       java.lang.String stringMsgHandler,
                       java.lang.String supplier,
                       java.lang.String byteDecoder,
                       java.lang.String encoders,
                       java.lang.String endpointName,
                       java.lang.String stringDecoder,
                       java.lang.String clientMessageProcessor) {
    this.byteMsgHandler = byteMsgHandler;
    this.endpointHandler = endpointHandler;
    this.sendHandler = sendHandler;
    this.stringMsgHandler = stringMsgHandler;
    this.supplier = supplier;
    this.byteDecoder = byteDecoder;
    this.encoders = encoders;
    this.endpointName = endpointName;
    this.stringDecoder = stringDecoder;
    this.clientMessageProcessor = clientMessageProcessor;
}

public static final class EndpointsConfigBuilder {
    private java.lang.String byteMsgHandler;
    private java.lang.String endpointHandler;
    private java.lang.String sendHandler;
    private java.lang.String stringMsgHandler;
    private java.lang.String supplier;
    private java.lang.String byteDecoder;
    private java.lang.String encoders;
    private java.lang.String endpointName;
    private java.lang.String stringDecoder;
    private java.lang.String clientMessageProcessor;

    public EndpointsConfig
        build() {
        // The default is written back into the builder's own field, so the builder still holds it
        // after build(); an explicitly set empty string is not null and is kept.
        stringDecoder = stringDecoder != null? stringDecoder : "com.zoho.yali.pushnotification.decoder.StringDecoder";

        return new EndpointsConfig(
           byteMsgHandler,
           endpointHandler,
           sendHandler,
           stringMsgHandler,
           supplier,
           byteDecoder,
           encoders,
           endpointName,
           stringDecoder,
           clientMessageProcessor);
    }

    /**
     * This package-private method skips the stringDecoder default and passes whatever the setters
     * stored. For the fresh builder used to create the null instance, that is ten nulls.
     */
    EndpointsConfig buildNullInstance() {
        return new EndpointsConfig(
           byteMsgHandler,
           endpointHandler,
           sendHandler,
           stringMsgHandler,
           supplier,
           byteDecoder,
           encoders,
           endpointName,
           stringDecoder,
           clientMessageProcessor);
    }

     /**
      * The constructor is package-private, so code outside this package gets builders through
      * builder() or toBuilder().
      */
     EndpointsConfigBuilder()  {}

    /**
     * Each setter stores its value, replacing any earlier call, and returns this builder for
     * chaining. Null is accepted and, except for stringDecoder, stays null through build().
     */
    public EndpointsConfigBuilder byteMsgHandler(final java.lang.String byteMsgHandler) {
        this.byteMsgHandler = byteMsgHandler;

        return this;
    }

    public EndpointsConfigBuilder endpointHandler(final java.lang.String endpointHandler) {
        this.endpointHandler = endpointHandler;

        return this;
    }

    public EndpointsConfigBuilder sendHandler(final java.lang.String sendHandler) {
        this.sendHandler = sendHandler;

        return this;
    }

    public EndpointsConfigBuilder stringMsgHandler(final java.lang.String stringMsgHandler) {
        this.stringMsgHandler = stringMsgHandler;

        return this;
    }

    public EndpointsConfigBuilder supplier(final java.lang.String supplier) {
        this.supplier = supplier;

        return this;
    }

    public EndpointsConfigBuilder byteDecoder(final java.lang.String byteDecoder) {
        this.byteDecoder = byteDecoder;

        return this;
    }

    public EndpointsConfigBuilder encoders(final java.lang.String encoders) {
        this.encoders = encoders;

        return this;
    }

    public EndpointsConfigBuilder endpointName(final java.lang.String endpointName) {
        this.endpointName = endpointName;

        return this;
    }

    public EndpointsConfigBuilder stringDecoder(final java.lang.String stringDecoder) {
        this.stringDecoder = stringDecoder;

        return this;
    }

    public EndpointsConfigBuilder clientMessageProcessor(final java.lang.String clientMessageProcessor) {
        this.clientMessageProcessor = clientMessageProcessor;

        return this;
    }

    @Override
    public String toString() {
        return "EndpointsConfig.EndpointsConfigBuilder("
        + "byteMsgHandler=" + byteMsgHandler
        + ", endpointHandler=" + endpointHandler
        + ", sendHandler=" + sendHandler
        + ", stringMsgHandler=" + stringMsgHandler
        + ", supplier=" + supplier
        + ", byteDecoder=" + byteDecoder
        + ", encoders=" + encoders
        + ", endpointName=" + endpointName
        + ", stringDecoder=" + stringDecoder
        + ", clientMessageProcessor=" + clientMessageProcessor
        + ")";
    }
  }
}
