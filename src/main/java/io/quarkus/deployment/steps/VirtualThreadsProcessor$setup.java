/*
 * Runtime step that sets up virtual threads from Config.VirtualThreadsConfig and registers with
 * the shutdown context. It then stores the recorder's current executor supplier under proxykey22.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.virtual.threads.VirtualThreadsRecorder;

/**
 * Stores the virtual-thread executor supplier under proxykey22.
 */
public class VirtualThreadsProcessor$setup implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VirtualThreadsProcessor.setup");
        VirtualThreadsRecorder recorder = new VirtualThreadsRecorder();
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        // Config.VirtualThreadsConfig is null until Config.createRunTimeConfig runs, which doStart
        // does before this step.
        recorder.setupVirtualThreads(Config.VirtualThreadsConfig, (ShutdownContext) shutdownContext,
                LaunchMode.valueOf("NORMAL"));
        context.putValue("proxykey22", recorder.getCurrentSupplier());
    }
}
