package com.symetec.android.model.local

/**
 * A child entry of a drawer entry: key from R.array.more_apps and its text.
 */
data class ModelExpandedNavSubMenu(
    val key: String,
    val text: String
)
