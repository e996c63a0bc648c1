package com.fensanix.config.api

/**
 * A config text: a plain string, or an object whose "android" key holds it
 * (ConfigStringJsonAdapter).
 */
class ConfigString(var android: String) {
    override fun toString(): String = android
}
