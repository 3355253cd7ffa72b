package com.symetec.android

/**
 * What the Android build writes for each build; this build is a release one.
 */
object BuildConfig {
    /**
     * A const, so it is inlined where read. Branches that need DEBUG never run.
     */
    const val DEBUG = false
}
