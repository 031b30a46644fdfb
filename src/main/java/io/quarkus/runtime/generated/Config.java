/*
 * Builds the runtime SmallRyeConfig and fills two static legacy config roots from it.
 * createRunTimeConfig registers the Vert.x and operator mappings and adds the declared ConfigItem
 * defaults of both roots as config defaults. It installs the result as the global config, and only
 * then instantiates the roots from it.
 */
package io.quarkus.runtime.generated;

import io.quarkiverse.operatorsdk.runtime.RunTimeOperatorConfiguration;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.virtual.threads.VirtualThreadsConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

import java.lang.reflect.Field;

/**
 * Builds the runtime configuration and fills the legacy config roots that the steps read.
 */
public class Config {

    /**
     * These are volatile so that threads started later see the values set during doStart; they are
     * null until createRunTimeConfig runs.
     */
    public static volatile ThreadPoolConfig ThreadPoolConfig;
    public static volatile VirtualThreadsConfig VirtualThreadsConfig;

    public static void createRunTimeConfig() {
        SmallRyeConfigBuilder builder = ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
                .withMapping(VertxConfiguration.class, "quarkus.vertx")
                .withMapping(RunTimeOperatorConfiguration.class, "quarkus.operator-sdk");
        // ConfigInstantiator skips the defaults of Optional fields: all become config defaults.
        withDefaults(builder, ThreadPoolConfig.class, "quarkus.thread-pool.");
        withDefaults(builder, VirtualThreadsConfig.class, "quarkus.virtual-threads.");
        // Must come before handleObject, which reads the installed config.
        QuarkusConfigFactory.setConfig(builder.build());
        // A value that cannot be converted, such as max-threads set to many, fails here and aborts
        // the start.
        ThreadPoolConfig = ConfigInstantiator.handleObject(ThreadPoolConfig::new);
        VirtualThreadsConfig = ConfigInstantiator.handleObject(VirtualThreadsConfig::new);
    }

    static void withDefaults(SmallRyeConfigBuilder builder, Class<?> root, String prefix) {
        for (Field field : root.getDeclaredFields()) {
            ConfigItem item = field.getAnnotation(ConfigItem.class);
            // Only fields declared on the root class itself are scanned, not inherited ones;
            // fields without ConfigItem, or marked NO_DEFAULT, get no default.
            if (item != null && !ConfigItem.NO_DEFAULT.equals(item.defaultValue())) {
                // Field names become kebab-case keys: maxThreads with the prefix
                // quarkus.thread-pool. gives quarkus.thread-pool.max-threads, the key the test
                // sets.
                builder.withDefaultValue(prefix + field.getName().replaceAll("([A-Z])", "-$1").toLowerCase(),
                        item.defaultValue());
            }
        }
    }
}
