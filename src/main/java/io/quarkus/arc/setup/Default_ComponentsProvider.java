/*
 * Registers one bean with ArC, ThreadContextBean, which exposes the ThreadContext from
 * SmallRyeContextPropagationProvider.getAllThreadContext as a singleton. getComponents wraps that
 * bean in a Components object with empty lists and maps for every other slot and a fixed set of
 * built-in qualifier names. At lookup, get asks the active Singleton context for the instance, and
 * that context calls create when it holds none yet.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.CurrentContextFactory;
import io.quarkus.arc.InjectableBean;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;

import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.inject.Singleton;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.microprofile.context.ThreadContext;

/**
 * The program's ArC components: no beans of its own, the extensions' ThreadContext producer.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents(CurrentContextFactory currentContextFactory) {
        // These are the built-in CDI qualifiers only; the program declares no qualifiers of its
        // own.
        Set<String> qualifiers = Set.of("jakarta.enterprise.inject.Any", "jakarta.enterprise.inject.Default",
                "jakarta.enterprise.context.Initialized", "jakarta.enterprise.context.BeforeDestroyed",
                "jakarta.enterprise.context.Destroyed");
        // The bean list is the first argument and the qualifier set the eighth; List::of hands
        // back an empty list each time it is asked.
        return new Components(List.of(new ThreadContextBean()), List.of(), List.of(), Set.of(), Map.of(),
                List::of, Map.of(), qualifiers, Map.of());
    }

    // The @Singleton producer SmallRyeContextPropagationProvider.getAllThreadContext.
    static class ThreadContextBean implements InjectableBean<ThreadContext> {

        /**
         * A fixed identifier naming the producer method this bean stands in for.
         */
        public String getIdentifier() {
            return "SmallRyeContextPropagationProvider_getAllThreadContext";
        }

        /**
         * Object is listed beside ThreadContext so that an injection point of either type can
         * resolve to this bean.
         */
        public Set<Type> getTypes() {
            return Set.of(Object.class, ThreadContext.class);
        }

        public Class<? extends Annotation> getScope() {
            return Singleton.class;
        }

        public Class<?> getBeanClass() {
            return SmallRyeContextPropagationProvider.class;
        }

        /**
         * Builds a new provider on every call; only the Singleton context's caching keeps this to
         * one ThreadContext.
         */
        public ThreadContext create(CreationalContext<ThreadContext> context) {
            return new SmallRyeContextPropagationProvider().getAllThreadContext();
        }

        /**
         * This needs ArC already started by ArcProcessor$initializeContainer, since
         * Arc.container() is read here.
         */
        public ThreadContext get(CreationalContext<ThreadContext> context) {
            return Arc.container().getActiveContext(Singleton.class).get(this, context);
        }
    }
}
