/*
 * Static-init step that configures context propagation. It collects ArC's own
 * ThreadContextProvider, then every ThreadContextProvider and ContextManagerExtension found
 * through ServiceLoader, and passes both lists to configureStaticInit.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.context.ArcContextProvider;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;

/**
 * Static init: context propagation with ArC's and the declared providers.
 */
public class SmallRyeContextPropagationProcessor$buildStatic implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        SmallRyeContextPropagationRecorder recorder = new SmallRyeContextPropagationRecorder();
        List providers = new ArrayList();
        // The ArC provider is added explicitly and first, ahead of the service-loaded providers.
        providers.add(new ArcContextProvider());
        // ServiceLoader.load uses the thread context class loader; if it finds nothing, the ArC
        // provider is the only one.
        ServiceLoader.load(ThreadContextProvider.class).forEach(providers::add);
        List extensions = new ArrayList();
        ServiceLoader.load(ContextManagerExtension.class).forEach(extensions::add);
        recorder.configureStaticInit(providers, extensions);
    }
}
