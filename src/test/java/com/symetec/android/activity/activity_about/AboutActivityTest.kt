package com.symetec.android.activity.activity_about

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.symetec.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun showsTheVersionAndTheWebsiteButtonOpensTheSite() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The expected text has a newline between the version line and the rights line, so the
        // view's text is compared whole.
        assertEquals("Version 1.0\n© SymeTec. All rights reserved.", about.findViewById<TextView>(R.id.tvCopyright).text.toString())

        about.findViewById<TextView>(R.id.btnWebsite).performClick()
        val site = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals(Uri.parse("https://traffic.example"), site.data)
    }
}
