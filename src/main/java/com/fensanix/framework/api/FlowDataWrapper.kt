package com.fensanix.framework.api

/**
 * Carries a value through a StateFlow. Two wrappers are equal only when they are the same object,
 * so emitting a new wrapper of an equal value still reaches the collectors.
 */
class FlowDataWrapper<T>(val value: T)
