/*
 * Runs during static init: it hands the Kubernetes serialization recorder an empty array of
 * resource class names and stores what initKubernetesResources returns under proxykey60 for later
 * steps.
 */
package io.quarkus.deployment.steps;

import io.quarkus.kubernetes.client.runtime.KubernetesSerializationRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Static init: stores the program's KubernetesResource classes (none) under proxykey60.
 */
public class KubernetesResourceBuildStep$kubernetesResourceClasses implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("KubernetesResourceBuildStep.kubernetesResourceClasses");
        KubernetesSerializationRecorder recorder = new KubernetesSerializationRecorder();
        context.putValue("proxykey60", recorder.initKubernetesResources(new String[0]));
    }
}
