/*
 * Builds the initialization request payload and keeps the most recent one, so that other code can
 * read it without rebuilding.
 */
package com.unity3d.ads.core.domain

import protocol.InitializationRequestPayload
import java.util.concurrent.atomic.AtomicReference

class CommonSharedInitializationRequestPayload(
    private val getInitializationRequestPayload: GetInitializationRequestPayload,
) : SharedInitializationRequestPayload {
    private val latestPayload = AtomicReference<InitializationRequestPayload?>(null)

    override suspend fun build(): InitializationRequestPayload {
        return getInitializationRequestPayload().also { payload ->
            latestPayload.set(payload)
        }
    }

    /**
     * Returns null until a build call has completed, and after that returns the payload stored by
     * the last build.
     */
    override fun latest(): InitializationRequestPayload? = latestPayload.get()
}
