/*
 * Checks whether some activity can handle an intent built from the given action, URI, package name
 * and extras. It returns false and logs an error when no application context is available. It also
 * returns false when resolving throws or finds no matching default activity.
 */
package com.unity3d.ads.core.domain

import android.content.pm.PackageManager
import com.unity3d.ads.core.log.Logger
import com.unity3d.services.core.properties.ApplicationContextProvider

internal class AndroidCanOpenIntent(
    private val contextProvider: ApplicationContextProvider,
    private val intentCreation: IntentCreation,
    private val logger: Logger
) : CanOpenIntent {

    override fun invoke(
        action: String,
        uri: String?,
        packageName: String?,
        extraParameters: Map<String, Any>?
    ) = contextProvider.applicationContext?.let { context ->
        val intent = intentCreation.invoke(action, uri, packageName, extraParameters)
        runCatching {
            context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        }.getOrNull() != null
    } ?: false.also { logger.error("AndroidCanOpenIntent: ApplicationContext not initialized") }
}
