package com.fensanix.api

/** The embeds as a HAL response with default links. */
fun <E : Embeds> E.asHal(): SingleHal<E> = SingleHal(this)

/** The embeds and links as a HAL response. */
fun <E : Embeds, L : Links> Pair<E, L>.asHal(): Hal<E, L> = Hal(first, second)
