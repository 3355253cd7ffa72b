/*
 * Translates a key through the current LANGUAGE table, empty if missing.
 */
@file:JvmName("LanguageKt")

package com.synera.authentication

fun String.toLanguage(): String {
    return if (Language.LANGUAGE == Language.ENGLISH) {
        Language.EN[this] ?: ""
    } else {
        Language.TH[this] ?: ""
    }
}
