package com.fensanix.framework.util

/** The first value when true, the second when false. */
fun <T> Boolean.toValue(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse
