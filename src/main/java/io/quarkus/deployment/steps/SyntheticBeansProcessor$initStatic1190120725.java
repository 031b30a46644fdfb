/*
 * Wraps proxykey60 as a RuntimeValue and proxykey66 as a Supplier with ArcRecorder.createFunction,
 * and stores them as proxykey79 and proxykey88. It then passes both, in a two-entry map, to
 * initStaticSupplierBeans rather than initRuntimeSupplierBeans.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] params) {

        ArcRecorder recorder = new ArcRecorder();
        context.putValue("proxykey79", recorder.createFunction((RuntimeValue)
                context.getValue("proxykey60")));
        context.putValue("proxykey88", recorder.createFunction((Supplier)
                context.getValue("proxykey66")));

        // Both puts read back the values stored just above, so the two wrapping steps must come
        // before this map is built.
        Map map = new HashMap();
        map.put("java_lang_Object_25204435b0ee64bbb251581924d36f7be6de1024",
                context.getValue("proxykey79"));
        map.put("io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da",
                context.getValue("proxykey88"));

        recorder.initStaticSupplierBeans(map);
    }

    public Object[] $quarkus$createArray() {
        return new Object[]{
        };
    }
}
