/*
 * Creates the Vert.x execution context handler with executionContextHandler(true) and stores it as
 * proxykey31. ThreadPoolSetup.createExecutor reads it from there as the ContextHandler for
 * setupRunTime, so this task has to run before that one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxContextHandlers780169010 implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxContextHandlers");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] params) {

        VertxCoreRecorder recorder = new VertxCoreRecorder();
        context.putValue("proxykey31", recorder.executionContextHandler(true));
    }

    public Object[] $quarkus$createArray() {
        return new Object[]{
        };
    }
}
