/*
 * Holds the app's base web URLs as compile-time constants in a companion object.
 */
package com.symetec.android

class AppConfig {
    companion object {
        const val URL_MAP_SIMPLE_THAI = "https://map.simplethai.net"
        const val URL_AIR4THAI = "http://air4thai.pcd.go.th"
    }
}
