package com.symetec.android.activity.activity_view_image

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A pager for zoomable images: a pinch that ends outside the pager makes ViewPager throw
 * IllegalArgumentException, which is taken as an unhandled touch.
 */
class HackyViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Returning false leaves the gesture with the child. Only IllegalArgumentException is
     * swallowed; any other exception still propagates.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
