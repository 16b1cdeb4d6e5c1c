package app.collections

/**
Adds all elements of the given [elements] collection to this collection.
 */

fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): Boolean {
    // Collections use the bulk addAll; other iterables add item by item.
    if (elements is Collection) return this.addAll(elements)
    var result = false
    for (item in elements)
    // True if any single add changed this collection.
    if (add(item)) result = true
    return result
}
