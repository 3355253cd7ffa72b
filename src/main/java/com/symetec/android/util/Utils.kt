/*
 * Adds a String extension that returns the MD5 of its UTF-8 bytes as 32 lowercase hex digits,
 * left-padded with zeros.
 */
package com.symetec.android.util

import java.math.BigInteger
import java.security.MessageDigest
import javax.inject.Inject

class Utils @Inject constructor() {
    companion object {
        fun String.md5(): String {
            val md = MessageDigest.getInstance("MD5")
            return BigInteger(1, md.digest(toByteArray())).toString(16).padStart(32, '0')
        }
    }
}
