package com.symetec.android.util

import android.content.Context
import javax.inject.Inject

/**
 * Injectable like the other utilities (UtilImage_Factory); nothing calls a member of it yet.
 */
class UtilImage @Inject constructor(
    val context: Context
)
