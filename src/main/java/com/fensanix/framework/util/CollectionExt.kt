/*
 * Inline helpers that test where an item falls among elements of the same runtime class, and that
 * walk a list with each element's successor.
 */
package com.fensanix.framework.util

inline fun <E: Any> Collection<E?>.isLast(block: (source: Collection<E?>) -> E): Boolean {
    val item = block(this)
    return item == filterNotNull().filter { it::class == item::class }.lastOrNull()
}

inline fun <E> List<E>.forEachPair(block: (E, E?) -> Unit) {
    // An odd size ends with a lone element paired with null: [a,b,c] gives (a,b), then (c,null).
    for (index in 0 until size step 2) {
        block(this[index], getOrNull(index + 1))
    }
}

inline fun <E> List<E>.forEachPeek(block: (E, peek: E?) -> Unit) {
    for (index in 0 until size) {
        block(this[index], getOrNull(index + 1))
    }
}
