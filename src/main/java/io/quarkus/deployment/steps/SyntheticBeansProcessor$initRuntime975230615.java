/*
 * Wraps values that earlier startup tasks left in the StartupContext into functions with
 * ArcRecorder.createFunction, stores each under a new proxykey, then hands all of them to
 * initRuntimeSupplierBeans in one map keyed by identifier strings. It reads proxykey44 from
 * ThreadPoolSetup.createExecutor and proxykey46, proxykey50 and proxykey51 from
 * VertxCoreProcessor.build, so those tasks must run first. The other source keys must already be
 * present too.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initRuntime975230615 implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        // Records which step is current before any context values are read or written.
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] params) {

        ArcRecorder recorder = new ArcRecorder();
        // Each cast picks the createFunction overload that matches how the source value was
        // produced: Supplier here, and RuntimeValue for proxykey56 and proxykey57. A value of any
        // other type makes the cast throw ClassCastException, which stops this task.
        context.putValue("proxykey76", recorder.createFunction((Supplier)
                context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args")));
        context.putValue("proxykey77", recorder.createFunction((Supplier)
                context.getValue("proxykey22")));
        // createFunction takes proxykey44 as an Object: it holds the executor returned by
        // setupRunTime, which is a plain value rather than a Supplier or RuntimeValue.
        context.putValue("proxykey80", recorder.createFunction(
                context.getValue("proxykey44")));
        context.putValue("proxykey81", recorder.createFunction((Supplier)
                context.getValue("proxykey46")));
        context.putValue("proxykey82", recorder.createFunction((Supplier)
                context.getValue("proxykey49")));
        context.putValue("proxykey83", recorder.createFunction((Supplier)
                context.getValue("proxykey51")));
        context.putValue("proxykey84", recorder.createFunction((Supplier)
                context.getValue("proxykey50")));
        context.putValue("proxykey85", recorder.createFunction((RuntimeValue)
                context.getValue("proxykey56")));
        context.putValue("proxykey86", recorder.createFunction((RuntimeValue)
                context.getValue("proxykey57")));
        context.putValue("proxykey87", recorder.createFunction((Supplier)
                context.getValue("proxykey74")));

        // Every put below reads back a value stored earlier in this method, so the wrapping steps
        // must stay above. There are ten puts and ten wrapped values, and each wrapped value is
        // used exactly once.
        Map map = new HashMap();
        map.put("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8",
                context.getValue("proxykey82"));
        map.put("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3",
                context.getValue("proxykey83"));
        map.put("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8",
                context.getValue("proxykey84"));
        // The raw command-line arguments, wrapped as proxykey76, go under this Object-typed key.
        map.put("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a",
                context.getValue("proxykey76"));
        map.put("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51",
                context.getValue("proxykey80"));
        map.put("io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675",
                context.getValue("proxykey85"));
        map.put("java_util_concurrent_ExecutorService_5c890da2586422cd5c2dcc05d69bab75eda938b4",
                context.getValue("proxykey77"));
        map.put("io_quarkiverse_operatorsdk_runtime_QuarkusConfigurationService_77538e441026d3a1c0cc6f90dad684ecd10721f4",
                context.getValue("proxykey87"));
        map.put("io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790",
                context.getValue("proxykey86"));
        map.put("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185",
                context.getValue("proxykey81"));

        // The recorder receives all ten entries in a single call, rather than one call per value.
        recorder.initRuntimeSupplierBeans(map);
    }

    public Object[] $quarkus$createArray() {
        return new Object[]{
        };
    }
}
