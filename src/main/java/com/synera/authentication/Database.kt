package com.synera.authentication

import java.math.BigInteger
import java.security.MessageDigest

fun String.toMD5(): String {
    val md = MessageDigest.getInstance("MD5")
    // Leading zero bytes vanish in toString(16), so padding restores the fixed 32 hex digits.
    return BigInteger(1, md.digest(toByteArray())).toString(16).padStart(32, '0')
}

// Social logins are stored as "type:uid:token"; otherwise the Synera account is used.
fun User.toToken(): Map<String, String> = mutableMapOf<String, String>().apply {
    this@toToken.takeIf { !it.social.isNullOrBlank() }?.social?.run {
        // Parts beyond the third all overwrite "token", so the last part wins.
        split(":").forEachIndexed { index, value ->
            this@apply[when (index) {
                0 -> "type"
                1 -> "uid"
                else -> "token"
            }] = value
        }
    }.also {
        // Null means social was null or blank, so the Synera account is used.
        if (it == null) {
            this["type"] = "synera"
            this["uid"] = uid.toString()
            this["token"] = token
        }
    }
}
