package com.symetec.android

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main thread, 20 ms of its clock at a time, until [what] holds while network work finishes elsewhere. */
fun waitFor(what: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (what()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}
