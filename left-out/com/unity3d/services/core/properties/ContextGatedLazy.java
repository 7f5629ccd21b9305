/*
 * Lazy value that caches through a synchronized lazy only after the provider reports an
 * application context. Before that, each read runs the initializer again. The cache state is
 * checked first, so once a value is cached the context is no longer consulted, even if it later
 * becomes null.
 */
package com.unity3d.services.core.properties;

import app.core.callback.Initializer;

import app.lazy.Lazy;
import app.lazy.SynchronizedLazy;

final class ContextGatedLazy<T> implements Lazy {
    private final ApplicationContextProvider contextProvider;
    private final Lazy cached;
    private final Initializer initializer;

    public ContextGatedLazy(ApplicationContextProvider applicationContextProvider, Initializer initializer) {
        applicationContextProvider.getClass();
        initializer.getClass();
        this.contextProvider = applicationContextProvider;
        this.initializer = initializer;
        // The same initializer backs both the cache and the uncached path in getValue.
        this.cached = new SynchronizedLazy(initializer);
    }

    @Override
    public T getValue() {
        // Without an application context, compute a fresh value instead of caching it
        if (this.cached.isInitialized() ||
                this.contextProvider.getApplicationContext() != null) {
            return (T) this.cached.getValue();
        }
        return (T) this.initializer.invoke();
    }

    @Override
    public boolean isInitialized() {
        // Becomes true only after a read happens while a context is present.
        return this.cached.isInitialized();
    }
}
