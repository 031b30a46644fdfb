package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxEventBusConsumerRecorder;

/**
 * Static init: starts the ArC container with the Vert.x current-context factory.
 * VertxCoreProcessor.createVertxContextHandlers reads the container, so this step runs first.
 */
public class ArcProcessor$initializeContainer implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] params) {

        ArcRecorder recorder = new ArcRecorder();
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        try {
            recorder.initContainer((ShutdownContext) shutdownContext,
                    new VertxEventBusConsumerRecorder().currentContextFactory(), false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[]{
        };
    }
}
