package app.collections

/**
Returns a new [List] containing all elements of the original collection and then the given [element]
 */

operator fun <T> Collection<T>.plus(element: T): List<T> {
    // Capacity size + 1 holds the copy plus the new element without regrowth.
    val result = ArrayList<T>(size + 1)
    result.addAll(this)
    result.add(element)
    return result
}

/**
Appends all elements to the given [destination] collection.
 */

fun <T, C : MutableCollection<in T>> Iterable<T>.toCollection(destination:C): C {
    for (item in this)
        destination.add(item)
    return destination
}

/**
Returns a [MutableList] filled with all elements of this collection. */

fun <T> Iterable<T>.toMutableList(): MutableList<T> {
    if (this is Collection<T>) return this.toMutableList()
    return toCollection(ArrayList<T>())
}

/**
 * Always a new ArrayList, so later changes never affect this collection.
 */
fun <T> Collection<T>.toMutableList(): MutableList<T> {
    return ArrayList(this)
}

/**Returns a [List] containing all elements of this collection. */

fun <T> Iterable<T>.toList(): List<T> {
    if (this is Collection<T>) {
        return when(size)
        {
            0 -> emptyList()
            // Lists are read by index, avoiding an iterator.
            1 -> singletonList((if(this is List) this[0] else iterator().next()))
            else -> this.toMutableList()
        }
    }
    // A plain Iterable has no known size, so it is copied first and shrunk afterwards.
    return this.toMutableList().optimizeReadOnlyList()
}

/**
Returns a [Set] of all elements.
The returned set preserves the element iteration order of the original collection.
 */

fun <T> Iterable<T>.toSet(): Set<T> {
    if (this is Collection) {
        return when(size){
            0 -> emptySet()
            1 -> singletonSet(if(this is List) this[0] else iterator().next())
            else -> toCollection(LinkedHashSet<T>(mapCapacity(size)))
        }
    }
    // Duplicates collapse here, so many items may still yield a set of zero or one element.
    return this.toCollection(LinkedHashSet<T>()).optimizeReadOnlySet()
}
