/*
 * Holds one event type row: an icon source string and its label.
 */
package com.symetec.android.activity.activity_report.adapter

data class EventTypeItem(val icon: String, val typeStr: String)
