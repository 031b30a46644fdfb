/*
 * Starts the ArC container during static init, passing it the shutdown context read from the
 * startup context and a current-context factory from VertxEventBusConsumerRecorder. Any exception
 * from initContainer is rethrown as an IllegalStateException, so static init stops.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxEventBusConsumerRecorder;

/**
 * Static init: starts ArC, which createVertxContextHandlers reads.
 */
public class ArcProcessor$initializeContainer implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        ArcRecorder recorder = new ArcRecorder();
        // The shutdown context is read by its class name as the key.
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        try {
            recorder.initContainer((ShutdownContext) shutdownContext,
                    new VertxEventBusConsumerRecorder().currentContextFactory(), false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
