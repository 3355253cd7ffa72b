/*
 * Holds an injected context and declares no other members.
 */
package com.symetec.android.util

import android.content.Context
import javax.inject.Inject

class UtilLanguage @Inject constructor(
    val context: Context
)
