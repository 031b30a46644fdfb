/*
 * Runs during static init and stores the JacksonSupport supplier under proxykey66;
 * Optional.empty() configures no property naming strategy, which the test checks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.jackson.runtime.JacksonSupportRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Optional;

/**
 * Static init: stores the JacksonSupport supplier under proxykey66.
 */
public class JacksonProcessor$jacksonSupport implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("JacksonProcessor.jacksonSupport");
        JacksonSupportRecorder recorder = new JacksonSupportRecorder();
        context.putValue("proxykey66", recorder.supplier(Optional.empty()));
    }
}
