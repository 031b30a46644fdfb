/*
 * Runtime step that ties context propagation to the executor stored under proxykey44, registering
 * with the shutdown context. It then stores the managed executor built on that same executor under
 * proxykey49.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

/**
 * Stores the managed executor supplier on proxykey44 under proxykey49.
 */
public class SmallRyeContextPropagationProcessor$build implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        SmallRyeContextPropagationRecorder recorder = new SmallRyeContextPropagationRecorder();
        // ApplicationImpl runs this after ThreadPoolSetup$createExecutor2117483448; the test shows
        // proxykey44 holds the EnhancedQueueExecutor.
        Object executor = context.getValue("proxykey44");
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        recorder.configureRuntime((ExecutorService) executor, (ShutdownContext) shutdownContext);
        // The test checks that this managed executor runs tasks on threads named executor-thread-.
        context.putValue("proxykey49", recorder.initializeManagedExecutor((ExecutorService) executor));
    }
}
