/*
 * Reads the quarkus.vertx config mapping, has VertxCoreRecorder.calculateEventLoopThreads derive
 * the event loop thread count from it, and stores the result in the StartupContext under
 * proxykey27.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$eventLoopCount1012482323 implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] params) {

        VertxCoreRecorder recorder = new VertxCoreRecorder();
        SmallRyeConfig smallRyeConfig = (SmallRyeConfig)
                ConfigProvider.getConfig();
        // Unlike VertxCoreProcessor.build, this code casts the mapping to VertxConfiguration at
        // once, because calculateEventLoopThreads takes it typed. Both casts fail with
        // ClassCastException if the config or the mapping has another type.
        VertxConfiguration vertxConfig = (VertxConfiguration)
                smallRyeConfig.getConfigMapping(VertxConfiguration.class,
                "quarkus.vertx");
        // The result is held as Object, so it is stored without narrowing whatever type
        // calculateEventLoopThreads returns.
        Object eventLoopThreads = recorder.calculateEventLoopThreads(vertxConfig);
        context.putValue("proxykey27", eventLoopThreads);
    }

    public Object[] $quarkus$createArray() {
        return new Object[]{
        };
    }
}
