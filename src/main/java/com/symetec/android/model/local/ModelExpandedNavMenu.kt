package com.symetec.android.model.local

/**
 * A drawer entry: key from R.array.nav_menu, its title and icon.
 */
data class ModelExpandedNavMenu(
    val key: String,
    val iconName: String,
    val iconImg: Int,
    val isExpanded: Boolean
)
