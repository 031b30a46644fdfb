/*
 * Runtime step that creates the worker thread factory for NORMAL launch mode and stores it under
 * proxykey32 for later steps.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

/**
 * Stores the worker thread factory under proxykey32.
 */
public class VertxCoreProcessor$createVertxThreadFactory implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        VertxCoreRecorder recorder = new VertxCoreRecorder();
        // valueOf throws IllegalArgumentException for a name not in LaunchMode; NORMAL is the same
        // mode Config builds its configuration with.
        LaunchMode mode = LaunchMode.valueOf("NORMAL");
        context.putValue("proxykey32", recorder.createThreadFactory(mode));
    }
}
