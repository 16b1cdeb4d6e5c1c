package app.collections

/**
Returns an empty read-only set.
 */

fun <T> emptySet(): Set<T> = EmptySet

// Replaces a set of zero or one element with the shared empty set or a singleton set.
internal fun <T> Set<T>.optimizeReadOnlySet() = when (size) {
	0 -> emptySet()
	// Size 1 guarantees iterator().next() yields the sole element without throwing.
	1 -> singletonSet(iterator().next())
	else -> this
}

/**
Returns a read-only set of the given elements.
 */

fun <T> setOf(vararg elements: T): Set<T> = if (elements.size > 0) elements.toSet() else emptySet()
