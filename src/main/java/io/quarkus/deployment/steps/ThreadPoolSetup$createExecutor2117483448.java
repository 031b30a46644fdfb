/*
 * Builds an executor from the thread pool configuration with ExecutorRecorder.setupRunTime and
 * stores it as proxykey44, where VertxCoreProcessor.build and SyntheticBeansProcessor.initRuntime
 * read it. It needs the context handler under proxykey31, put there by
 * VertxCoreProcessor.createVertxContextHandlers, and a thread factory under proxykey32. Both must
 * be stored before this task runs.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.ThreadFactory;

import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor2117483448 implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] params) {

        ThreadPoolConfig config = Config.ThreadPoolConfig;
        ExecutorRecorder recorder = new ExecutorRecorder(config);
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        // The launch mode is fixed to NORMAL by name; valueOf throws IllegalArgumentException for
        // a name that is not a LaunchMode constant.
        LaunchMode mode = LaunchMode.valueOf("NORMAL");
        Object threadFactory = context.getValue("proxykey32");
        Object contextHandler = context.getValue("proxykey31");
        context.putValue("proxykey44", recorder.setupRunTime((ShutdownContext) shutdownContext, mode,
                (ThreadFactory) threadFactory, (ContextHandler) contextHandler));
    }

    public Object[] $quarkus$createArray() {
        return new Object[]{
        };
    }
}
