/*
 * Assembles the operator configuration service and stores its supplier under proxykey74.
 * Build-time settings come from a separate config built only for BuildTimeOperatorConfiguration.
 * Runtime settings come from the global config, which Config.createRunTimeConfig installs before
 * ApplicationImpl runs this step. The recorder gets an empty controller map.
 */
package io.quarkus.deployment.steps;

import io.quarkiverse.operatorsdk.runtime.BuildTimeConfigurationService;
import io.quarkiverse.operatorsdk.runtime.BuildTimeOperatorConfiguration;
import io.quarkiverse.operatorsdk.runtime.CRDGenerationInfo;
import io.quarkiverse.operatorsdk.runtime.CRDInfos;
import io.quarkiverse.operatorsdk.runtime.ConfigurationServiceRecorder;
import io.quarkiverse.operatorsdk.runtime.RunTimeOperatorConfiguration;
import io.quarkiverse.operatorsdk.runtime.Version;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

import java.util.Map;
import java.util.Set;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Stores the configuration service supplier under proxykey74; the program has no controllers.
 */
public class OperatorSDKProcessor$updateControllerConfigurations implements StartupTask {


    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("OperatorSDKProcessor.updateControllerConfigurations");
        // This is built apart from the global config, so only this mapping is registered on it.
        BuildTimeOperatorConfiguration buildTime = new SmallRyeConfigBuilder()
                .withMapping(BuildTimeOperatorConfiguration.class).build()
                .getConfigMapping(BuildTimeOperatorConfiguration.class);
        // CRDs are applied in dev and test mode only.
        CRDGenerationInfo crdInfo = new CRDGenerationInfo(false, buildTime.crd().validate(), new CRDInfos(), Set.of());
        // The constructor takes the version read from properties, the CRD info, then five
        // build-time settings in constructor order.
        BuildTimeConfigurationService service = new BuildTimeConfigurationService(Version.loadFromProperties(),
                crdInfo, buildTime.startOperator(), buildTime.closeClientOnStop(),
                buildTime.stopOnInformerErrorDuringStartup(), buildTime.enableSSA(),
                buildTime.activateLeaderElectionForProfiles());
        // The cast holds because createRunTimeConfig installs a config built by
        // SmallRyeConfigBuilder; any other Config type throws ClassCastException here.
        SmallRyeConfig smallRyeConfig = (SmallRyeConfig) ConfigProvider.getConfig();
        // The prefix must match the one Config.createRunTimeConfig registers this mapping under,
        // or the mapping is not found.
        RunTimeOperatorConfiguration runTime = smallRyeConfig.getConfigMapping(RunTimeOperatorConfiguration.class,
                "quarkus.operator-sdk");
        ConfigurationServiceRecorder recorder = new ConfigurationServiceRecorder();
        // Map.of() passes no controller configurations.
        context.putValue("proxykey74", recorder.configurationServiceSupplier(service, Map.of(), runTime));
    }
}
