/*
 * Entry point that runs the startup steps in two phases against one shared StartupContext. Loading
 * the class sets up logging and runs the static-init steps once. doStart, called through
 * ApplicationLifecycleManager, records the arguments, builds the runtime config, then runs the
 * runtime steps in a fixed order. doStop closes the shared context.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.logging.InitialConfigurator;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.ApplicationLifecycleManager;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.generated.Config;

import java.util.logging.Handler;
import java.util.logging.LogManager;

/**
 * Runs the steps, each proxykey stored before it is read: static init on load, runtime in doStart.
 */
public class ApplicationImpl extends Application {

    /**
     * Static, so every run of main in one JVM shares this context and the static-init values
     * stored in it; the test reads stored values from it directly.
     */
    static final StartupContext STARTUP_CONTEXT;

    static {
        // Logs as Quarkus does, through the JBoss LogManager.
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        // The manager property must be set before this first getLogManager call, because that call
        // fixes the LogManager class.
        LogManager.getLogManager();
        // Until full logging is set up, records pass through the delayed handler to a default
        // handler.
        InitialConfigurator.DELAYED_HANDLER.setHandlers(new Handler[]{InitialConfigurator.createDefaultHandler()});
        Timing.staticInitStarted(false);
        STARTUP_CONTEXT = new StartupContext();
        // initializeContainer comes first so that the container exists for the steps after it.
        deploy(new ArcProcessor$initializeContainer(),
                new SmallRyeContextPropagationProcessor$buildStatic(),
                new KubernetesResourceBuildStep$kubernetesResourceClasses(),
                new JacksonProcessor$jacksonSupport(),
                new SyntheticBeansProcessor$initStatic1190120725());
    }

    public ApplicationImpl() {
        // The false flag is passed to the Application constructor as is.
        super(false);
    }

    public static void main(String[] args) {
        ApplicationLifecycleManager.run(new ApplicationImpl(), args);
    }

    /**
     * Runs the steps in argument order. An exception stops the remaining steps; thrown from the
     * static initializer, it surfaces as ExceptionInInitializerError.
     */
    private static void deploy(StartupTask... steps) {
        for (StartupTask step : steps) {
            step.deploy(STARTUP_CONTEXT);
        }
    }

    @Override
    protected void doStart(String[] args) {
        STARTUP_CONTEXT.setCommandLineArguments(args);
        // This must come before the runtime steps, which read Config's fields or the global config
        // it installs. A non-numeric max-threads fails the start, and the test expects the error
        // to name the bad value.
        Config.createRunTimeConfig();
        // ThreadPoolSetup's executor step comes before SmallRyeContextPropagationProcessor$build,
        // which reads proxykey44. Config's roots are already filled before
        // VirtualThreadsProcessor$setup runs.
        deploy(new VertxCoreProcessor$createVertxContextHandlers780169010(),
                new VertxCoreProcessor$eventLoopCount1012482323(),
                new VertxCoreProcessor$createVertxThreadFactory(),
                new ThreadPoolSetup$createExecutor2117483448(),
                new VertxCoreProcessor$build1754895780(),
                new VirtualThreadsProcessor$setup(),
                new SmallRyeContextPropagationProcessor$build(),
                new VertxHttpProcessor$preinitializeRouter(),
                new OperatorSDKProcessor$updateControllerConfigurations(),
                new SyntheticBeansProcessor$initRuntime975230615());
        Timing.printStartupTime(getName(), ApplicationImpl.class.getPackage().getImplementationVersion(),
                Application.class.getPackage().getImplementationVersion(), "", ConfigUtils.getProfiles(), false, false);
    }

    @Override
    protected void doStop() {
        // Closes the one context that every step of both phases used.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "startup-steps";
    }
}
