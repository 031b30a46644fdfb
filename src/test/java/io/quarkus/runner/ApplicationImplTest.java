package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.util.concurrent.MultithreadEventExecutorGroup;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.ApplicationLifecycleManager;
import io.quarkus.runtime.generated.Config;
import io.vertx.core.impl.VertxInternal;

import java.time.Duration;
import java.util.OptionalInt;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.jboss.threads.EnhancedQueueExecutor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApplicationImplTest {

    static final CompletableFuture<Integer> exit = new CompletableFuture<>();

    static Object value(String key) {
        return ApplicationImpl.STARTUP_CONTEXT.getValue(key);
    }

    static Object bean(String key) {
        return ArcRecorder.syntheticBeanProviders.get(key).apply(null);
    }

    @BeforeAll
    static void start() throws Exception {
        CompletableFuture<Throwable> failed = new CompletableFuture<>();
        ApplicationLifecycleManager.setDefaultExitCodeHandler((code, failure) -> failed.complete(failure));
        System.setProperty("quarkus.thread-pool.max-threads", "many");
        ApplicationImpl.main(new String[0]);
        assertTrue(failed.get().getMessage().contains("many"), failed.get().toString());
        ApplicationLifecycleManager.setDefaultExitCodeHandler((code, failure) -> exit.complete(code));
        System.setProperty("quarkus.vertx.event-loops-pool-size", "3");
        System.setProperty("quarkus.thread-pool.max-threads", "7");
        new Thread(() -> ApplicationImpl.main(new String[]{"a", "b"})).start();
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (Application.currentApplication() == null || !Application.currentApplication().isStarted()) {
            assertFalse(exit.isDone(), "the program stopped while starting");
            assertTrue(System.nanoTime() < deadline, "the program did not start");
            Thread.sleep(50);
        }
    }

    @AfterAll
    static void stop() throws Exception {
        ApplicationLifecycleManager.exit(0);
        assertEquals(0, exit.get(30, TimeUnit.SECONDS));
    }

    @Test
    void eventLoopCountFollowsTheSetting() {
        assertEquals(3, ((Supplier<?>) value("proxykey27")).get());
    }

    @Test
    void threadPoolConfigReadsSettingsAndDeclaredDefaults() {
        assertEquals(OptionalInt.of(7), Config.ThreadPoolConfig.maxThreads);
        assertEquals(OptionalInt.empty(), Config.ThreadPoolConfig.queueSize);
        assertEquals(1, Config.ThreadPoolConfig.coreThreads);
        assertEquals(Duration.ofMinutes(1), Config.ThreadPoolConfig.shutdownTimeout);
        assertEquals(Duration.ofSeconds(5), Config.ThreadPoolConfig.shutdownCheckInterval.get());
    }

    @Test
    void workerExecutorRunsOnTheThreadFactory() throws Exception {
        EnhancedQueueExecutor executor = (EnhancedQueueExecutor) value("proxykey44");
        assertEquals(7, executor.getMaximumPoolSize());
        String thread = executor.submit(() -> Thread.currentThread().getName()).get(10, TimeUnit.SECONDS);
        assertTrue(thread.startsWith("executor-thread-"), thread);
    }

    @Test
    void vertxRunsOnTheExecutor() throws Exception {
        VertxInternal vertx = (VertxInternal) ((Supplier<?>) value("proxykey46")).get();
        assertEquals(3, ((MultithreadEventExecutorGroup) vertx.getEventLoopGroup()).executorCount());
        String thread = vertx.executeBlocking(() -> Thread.currentThread().getName())
                .toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS);
        assertTrue(thread.startsWith("executor-thread-"), thread);
    }

    @Test
    void runtimeBeansGiveTheProgramsObjects() {
        assertArrayEquals(new String[]{"a", "b"},
                (String[]) bean("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a"));
        assertSame(((Supplier<?>) value("proxykey46")).get(),
                bean("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185"));
        assertSame(value("proxykey44"),
                bean("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51"));
        VertxInternal vertx = (VertxInternal) ((Supplier<?>) value("proxykey46")).get();
        assertSame(vertx.getEventLoopGroup(),
                bean("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8"));
        assertSame(vertx.getAcceptorEventLoopGroup(),
                bean("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3"));
    }
}
