/*
 * Configures Vert.x from the quarkus.vertx config mapping and the thread pool config, reusing the
 * executor that ThreadPoolSetup.createExecutor stored under proxykey44, so that task must run
 * first. The configureVertx result goes to proxykey46, and the recorder's main and boss suppliers
 * go to proxykey50 and proxykey51. SyntheticBeansProcessor.initRuntime wraps all three.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$build1754895780 implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] params) {

        VertxCoreRecorder recorder = new VertxCoreRecorder();
        // The cast assumes the active MicroProfile Config is a SmallRyeConfig, which is needed for
        // getConfigMapping; any other implementation throws ClassCastException here.
        SmallRyeConfig smallRyeConfig = (SmallRyeConfig)
                ConfigProvider.getConfig();
        Object vertxConfig = smallRyeConfig.getConfigMapping(VertxConfiguration.class,
                "quarkus.vertx");
        ThreadPoolConfig threadPoolConfig = Config.ThreadPoolConfig;
        ArrayList list = new ArrayList();
        LaunchMode mode = LaunchMode.valueOf("NORMAL");
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object executor = context.getValue("proxykey44");
        context.putValue("proxykey46", recorder.configureVertx((VertxConfiguration) vertxConfig, threadPoolConfig, mode,
                (ShutdownContext) shutdownContext, (List) list, (ExecutorService) executor));
        // Both suppliers are fetched from this recorder only after configureVertx has run on it.
        // initRuntime later wraps them as proxykey84 and proxykey83.
        context.putValue("proxykey50", recorder.mainSupplier());
        context.putValue("proxykey51", recorder.bossSupplier());
    }

    public Object[] $quarkus$createArray() {
        return new Object[]{
        };
    }
}
