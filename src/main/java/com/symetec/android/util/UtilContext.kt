/*
 * Wraps a context and hands out copies whose resources use a chosen locale.
 */
package com.symetec.android.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

class UtilContext(base: Context) : ContextWrapper(base) {

    /**
     * A context whose resources use the given locale.
     */
    fun updateLocale(locale: Locale): ContextWrapper {
        Locale.setDefault(locale)
        // Copying the configuration leaves the base context's own resources unchanged; setDefault,
        // however, changes the default locale for the whole process.
        val configuration = Configuration(baseContext.resources.configuration)
        configuration.setLocale(locale)
        return UtilContext(baseContext.createConfigurationContext(configuration))
    }
}
