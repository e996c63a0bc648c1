package com.fensanix.features.licence.api

/**
 * One third-party notice: the library's name, its copyright line (may be blank) and its licence.
 */
class ThirdPartyLicense(
    val name: String,
    val text: String,
    val licence: Licence
)
