package io.quarkus.runtime.generated;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Optional;
import java.util.OptionalInt;

/**
 * Builds the runtime configuration and fills the legacy config roots that the steps read.
 */
public class Config {

    public static volatile ThreadPoolConfig ThreadPoolConfig;

    public static void createRunTimeConfig() {
        SmallRyeConfig config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
                .withMapping(VertxConfiguration.class, "quarkus.vertx")
                .build();
        QuarkusConfigFactory.setConfig(config);
        ThreadPoolConfig = fill(config, new ThreadPoolConfig(), "quarkus.thread-pool");
    }

    // Each @ConfigItem field reads its kebab-case property, or the default that the annotation declares.
    static <T> T fill(SmallRyeConfig config, T root, String prefix) {
        try {
            for (Field field : root.getClass().getDeclaredFields()) {
                ConfigItem item = field.getAnnotation(ConfigItem.class);
                if (item == null) {
                    continue;
                }
                String name = prefix + "." + field.getName().replaceAll("([A-Z])", "-$1").toLowerCase();
                Class<?> fieldType = field.getType();
                Class<?> type = fieldType == OptionalInt.class ? Integer.class
                        : fieldType == Optional.class
                                ? (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]
                                : fieldType;
                Optional<?> value = config.getOptionalValue(name, type);
                if (value.isEmpty() && !ConfigItem.NO_DEFAULT.equals(item.defaultValue())) {
                    value = Optional.of(config.convert(item.defaultValue(), type));
                }
                field.setAccessible(true);
                if (fieldType == OptionalInt.class) {
                    field.set(root, value.map(v -> OptionalInt.of((Integer) v)).orElse(OptionalInt.empty()));
                } else if (fieldType == Optional.class) {
                    field.set(root, value);
                } else if (value.isPresent()) {
                    field.set(root, value.get());
                }
            }
            return root;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
