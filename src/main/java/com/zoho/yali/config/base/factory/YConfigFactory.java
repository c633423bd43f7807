/*
 * Keeps the root configuration in a static field and fills it lazily on the first loadConfig() or
 * getConfig() call. A load resolves the file path from the global config, optionally rebuilds the
 * object from the supplier-injected config and writes it out, then reads the file into the field.
 * reload() repeats that sequence without the lazy check.
 */
package com.zoho.yali.config.base.factory;

import com.typesafe.config.Config;
import com.zoho.yali.config.YaliRootConfig;
import com.zoho.yali.config.base.globalconfig.GlobalYConfigFactory;
import com.zoho.yali.config.base.wrapper.ConfigWrapperFactory;
import com.zoho.yali.config.gen.instantiator.YConfigInstantiator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.logging.Logger;

/**
 * Loads the root YaliConfig. The configuration is instantiated and serialized to a .ser file when that file
 * does not exist yet or development mode is on, and is then always read back from that file.
 * reload() is only allowed in development mode and throws an UnsupportedOperationException otherwise.
 */
public class YConfigFactory {
    private static final Logger OUT = Logger.getLogger(YConfigFactory.class.getName());

    /**
     * This is null until the first load, and each load replaces it rather than changing it, so
     * references taken before reload() keep the earlier object.
     */
    private static YaliRootConfig rootConfig;

    private static void loadBlindly() {
        Path serialDataFilePath = Paths.get(
                GlobalYConfigFactory.getGlobalConfig().has("yali-config.serialization-path")
                        ? GlobalYConfigFactory.getGlobalConfig().getString("yali-config.serialization-path")
                        : "serializedYConfig.ser");

        // Because the || short-circuits, development.mode is read only when the file already
        // exists; a missing file is always written first so the read below has something to open.
        if(!fileExists(serialDataFilePath) || Optional.ofNullable(GlobalYConfigFactory.getGlobalConfig().getBoolean("development.mode")).orElse(Boolean.FALSE))
            serializeConfig(serialDataFilePath);

        // This runs even right after serializing and replaces the freshly built object with its
        // read-back copy, so callers get what the file holds.
        deserializeConfig(serialDataFilePath);
    }

    public static void loadConfig() {
        // Only this null check guards loading: once the field is set it is reused, and only
        // reload() rebuilds it.
        if(rootConfig == null) {
            loadBlindly();
        }
    }

    public static YaliRootConfig getConfig() {
        loadConfig();
        return rootConfig;
    }

    private static void serializeConfig(Path serialDataFilePath) {
        Config config = ConfigWrapperFactory.getSupplierInjectedConfig();

        YConfigInstantiator instantiator = new YConfigInstantiator(config, YaliRootConfig.class);
        rootConfig = (YaliRootConfig) instantiator.getInstance();

        // FileOutputStream creates or truncates the file. A missing parent directory or a field
        // value that cannot be serialized surfaces as an IOException, which is rethrown unchecked.
        try (FileOutputStream serialDataFile = new FileOutputStream(serialDataFilePath.toFile());
             ObjectOutputStream configObject = new ObjectOutputStream(serialDataFile)) {

            configObject.writeObject(rootConfig);
            configObject.flush();

            OUT.info("YaliConfig Serialized successfully! serialized file located at: "+serialDataFilePath.toAbsolutePath());

        } catch (IOException e) {
            throw new UncheckedIOException("YaliConfig Serialization error. Check if the external types given in \"conversion.custom-type\" in yali schema are Serializable.", e);
        }
    }

    private static void deserializeConfig(Path serialDataFilePath) {
        try (FileInputStream serialDataFile = new FileInputStream(serialDataFilePath.toFile());
             ObjectInputStream configObject = new ObjectInputStream(serialDataFile)) {

            // The cast throws ClassCastException if the file holds another type. A
            // serialVersionUID mismatch raises InvalidClassException, which is an IOException and
            // is handled below.
            rootConfig = (YaliRootConfig) configObject.readObject();

            OUT.info("YaliConfig Deserialized successfully!");

        } catch (IOException e) {
            throw new UncheckedIOException("YaliConfig Deserialization error. The 'serializedYConfig.ser' config data file must be out of sync with the generated YaliConfig classes.", e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("YaliConfig Deserialization error. The 'serializedYConfig.ser' config data file must be out of sync with the generated YaliConfig classes.", e);
        }
    }

    private static boolean fileExists(Path filePath) {
        return Files.exists(filePath);
    }

    public static void reload() {
        // Unlike loadBlindly(), this reads development.mode even when the file is missing, so
        // outside development mode the call fails before anything is loaded or written.
        if(Optional.ofNullable(GlobalYConfigFactory.getGlobalConfig().getBoolean("development.mode")).orElse(Boolean.FALSE)) {
            OUT.info("Reloading YaliConfigs and creating new serialized file.");
            loadBlindly();
        } else {
            throw new UnsupportedOperationException("Configuration reload is supported only during development mode");
        }

    }
}
