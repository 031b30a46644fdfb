package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

/**
 * Stores the Router on proxykey46 under proxykey56, its Mutiny Router under proxykey57.
 */
public class VertxHttpProcessor$preinitializeRouter implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
        // Neither call reads the HTTP configs.
        VertxHttpRecorder recorder = new VertxHttpRecorder(null, null, null, null);
        RuntimeValue router = recorder.initializeRouter((Supplier) context.getValue("proxykey46"));
        context.putValue("proxykey56", router);
        context.putValue("proxykey57", recorder.createMutinyRouter(router));
    }
}
