/*
 * Holds a UtilTime built from the injected Context and exposes nothing else.
 */
package com.symetec.android.util

import android.content.Context
import javax.inject.Inject

class UtilConverter @Inject constructor(
        val context: Context
) {
    private val mUtilTime = UtilTime(context)
}
