/*
 * A ViewPager whose touch paging stays off until setPagingEnabled(true): while enabledE is false,
 * both touch handlers return false without calling super, so swipes neither turn pages nor get
 * intercepted from child views.
 */
package com.symetec.android.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var enabledE: Boolean = false

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (this.enabledE) {
            super.onTouchEvent(event)
        } else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (this.enabledE) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    fun setPagingEnabled(enabled: Boolean) {
        this.enabledE = enabled
    }
}
