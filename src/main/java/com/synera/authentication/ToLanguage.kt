package com.synera.authentication

/**
 * Plain-call form of String.toLanguage(), which the screens use as toLanguage(key); it sits in its
 * own file because LanguageKt already holds a method with the same JVM signature.
 */
fun toLanguage(key: String): String = key.toLanguage()
