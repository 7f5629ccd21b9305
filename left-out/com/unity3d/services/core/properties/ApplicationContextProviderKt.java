/*
 * Builds a lazy value that caches its initializer's result only once the provider reports an
 * application context; a null argument throws before anything is built.
 */
package com.unity3d.services.core.properties;

import app.core.callback.Initializer;

import app.lazy.Lazy;

public final class ApplicationContextProviderKt {

    public static final <T> Lazy lazyOnceContextSet(ApplicationContextProvider applicationContextProvider, Initializer initializer) {
        applicationContextProvider.getClass();
        initializer.getClass();
        return new ContextGatedLazy(applicationContextProvider, initializer);
    }
}
