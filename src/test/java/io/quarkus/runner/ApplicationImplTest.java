/*
 * Starts the application once for all tests and checks the values the startup steps stored in the
 * shared StartupContext and in ArC's synthetic bean providers. start first runs main with an
 * unparsable pool size and expects the failure at the exit-code handler. It then swaps the
 * handler, sets valid values and runs main on another thread until the application reports
 * started. Tests read values by proxykey and beans by key prefix; stop exits with code 0.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.util.concurrent.MultithreadEventExecutorGroup;
import io.quarkiverse.operatorsdk.runtime.QuarkusConfigurationService;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.jackson.runtime.JacksonSupport;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.ApplicationLifecycleManager;
import io.quarkus.runtime.generated.Config;
import io.vertx.core.impl.VertxInternal;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.impl.RouterImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.jboss.threads.EnhancedQueueExecutor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApplicationImplTest {

    /**
     * The second exit-code handler completes this with the exit code, so stop can wait for
     * shutdown and start can spot an early exit.
     */
    static final CompletableFuture<Integer> exit = new CompletableFuture<>();

    static Object value(String key) {
        return ApplicationImpl.STARTUP_CONTEXT.getValue(key);
    }

    /**
     * Takes the first provider whose key starts with the prefix and calls it with null. It throws
     * NoSuchElementException when no key matches; when several match, the first one the entry
     * stream yields wins.
     */
    static Object bean(String keyStart) {
        return ArcRecorder.syntheticBeanProviders.entrySet().stream().filter(e -> e.getKey().startsWith(keyStart))
                .findFirst().get().getValue().apply(null);
    }

    /**
     * Runs a task on the executor and returns the name of the thread that ran it, waiting at most
     * ten seconds.
     */
    static String threadOf(ExecutorService executor) throws Exception {
        return executor.submit(() -> Thread.currentThread().getName()).get(10, TimeUnit.SECONDS);
    }

    @BeforeAll
    static void start() throws Exception {
        CompletableFuture<Throwable> failed = new CompletableFuture<>();
        ApplicationLifecycleManager.setDefaultExitCodeHandler((code, failure) -> failed.complete(failure));
        // A non-numeric max-threads makes this first run fail, and the handler set above receives
        // the failure.
        System.setProperty("quarkus.thread-pool.max-threads", "many");
        ApplicationImpl.main(new String[0]);
        // The message must name the bad value, which shows the system property reached the config.
        assertTrue(failed.get().getMessage().contains("many"));
        // The handler is replaced so that the second run reports its exit code to exit instead.
        ApplicationLifecycleManager.setDefaultExitCodeHandler((code, failure) -> exit.complete(code));
        // The event-loop count of 3 and the max-threads of 7 are the values the tests below
        // assert.
        System.setProperty("quarkus.vertx.event-loops-pool-size", "3");
        System.setProperty("quarkus.thread-pool.max-threads", "7");
        // main runs on its own thread because it blocks while the application runs; stop ends it.
        new Thread(() -> ApplicationImpl.main(new String[]{"a", "b"})).start();
        // Polls every 50 ms; if the application exits before it starts, the assertion fails
        // instead of the loop waiting forever.
        while (Application.currentApplication() == null || !Application.currentApplication().isStarted()) {
            assertFalse(exit.isDone());
            Thread.sleep(50);
        }
    }

    @AfterAll
    static void stop() throws Exception {
        ApplicationLifecycleManager.exit(0);
        // Waits up to 30 seconds for the handler to report exit code 0.
        assertEquals(0, exit.get(30, TimeUnit.SECONDS));
    }

    @Test
    void eventLoopCountFollowsTheSetting() {
        // The stored supplier yields the event-loop count of 3 set in start.
        assertEquals(3, ((Supplier<?>) value("proxykey27")).get());
    }

    @Test
    void workerExecutorFollowsTheSettingsAndDeclaredDefaults() throws Exception {
        // Five seconds comes from the declared default that Config.withDefaults registered, since
        // no setting names this key.
        assertEquals(Duration.ofSeconds(5), Config.ThreadPoolConfig.shutdownCheckInterval.get());
        EnhancedQueueExecutor executor = (EnhancedQueueExecutor) value("proxykey44");
        // Seven is the max-threads value set in start.
        assertEquals(7, executor.getMaximumPoolSize());
        assertTrue(threadOf(executor).startsWith("executor-thread-"));
    }

    @Test
    void vertxRunsOnTheExecutor() throws Exception {
        VertxInternal vertx = (VertxInternal) ((Supplier<?>) value("proxykey46")).get();
        // An executorCount of 3 shows the event-loop setting reached Vert.x.
        assertEquals(3, ((MultithreadEventExecutorGroup) vertx.getEventLoopGroup()).executorCount());
        String thread = vertx.executeBlocking(() -> Thread.currentThread().getName())
                .toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS);
        // Blocking code runs on the worker executor, whose threads carry the executor-thread-
        // prefix.
        assertTrue(thread.startsWith("executor-thread-"));
    }

    @Test
    void runtimeBeansGiveTheProgramsObjects() {
        VertxInternal vertx = (VertxInternal) ((Supplier<?>) value("proxykey46")).get();
        // The program arguments passed in start come back as a String array bean.
        assertArrayEquals(new String[]{"a", "b"}, (String[]) bean("java_lang_Object_b49e"));
        assertSame(vertx, bean("io_vertx_core_Vertx_"));
        assertSame(value("proxykey44"), bean("java_util_concurrent_ScheduledExecutorService_"));
        assertSame(vertx.getEventLoopGroup(), bean("io_netty_channel_EventLoopGroup_67c5"));
        assertSame(vertx.getAcceptorEventLoopGroup(), bean("io_netty_channel_EventLoopGroup_06ab"));
    }

    @Test
    void everySyntheticBeanYieldsItsValue() throws Exception {
        // Every provider must return a non-null value; the key names the failing provider in the
        // message.
        ArcRecorder.syntheticBeanProviders.forEach((key, provider) -> assertNotNull(provider.apply(null), key));
        assertNotNull(threadOf((ExecutorService) bean("java_util_concurrent_ExecutorService_")));
        assertTrue(threadOf((ExecutorService) bean("io_smallrye_context_SmallRyeManagedExecutor_")).startsWith("executor-thread-"));
        Router router = (Router) bean("io_vertx_ext_web_Router_");
        // Reflection reads RouterImpl's private vertx field to check that the router was built on
        // the stored Vert.x instance.
        Field vertx = RouterImpl.class.getDeclaredField("vertx");
        vertx.setAccessible(true);
        assertSame(((Supplier<?>) value("proxykey46")).get(), vertx.get(router));
        // The Mutiny router must wrap the very Router instance returned above.
        assertSame(router, ((io.vertx.mutiny.ext.web.Router) bean("io_vertx_mutiny_ext_web_Router_")).getDelegate());
        assertTrue(((JacksonSupport) bean("io_quarkus_jackson_runtime_JacksonSupport_")).configuredNamingStrategy().isEmpty());
        // isValidateCRDs reflects buildTime.crd().validate(), which
        // OperatorSDKProcessor$updateControllerConfigurations passes into CRDGenerationInfo.
        assertTrue(((QuarkusConfigurationService) bean("io_quarkiverse_operatorsdk_runtime_")).getCRDGenerationInfo()
                .isValidateCRDs());
    }
}
