package app.collections

/*
Returns a [Collection] of all elements in this array. */

fun <T> Array<out T>.asCollection(): Collection<T> = ArrayAsCollection(this, isVarargs = false)

/*
Returns an empty read-only list. */

fun <T> emptyList(): List<T> = EmptyList


/**
 * A non-empty array is wrapped, not copied; an empty one maps to the shared EmptyList.
 */
fun <T> listOf(vararg elements:T) : List<T>
= if(elements.size > 0) elements.asList() else emptyList()

// Replaces a list of zero or one element with the shared empty list or a singleton list.
internal fun <T> List<T>.optimizeReadOnlyList() = when (size) {
	0 -> emptyList()
	// this[0] is valid because size is exactly 1.
	1 -> singletonList(this[0])
	else -> this
}

/**
Throws an [ArithmeticException] signalling that an index overflowed.
 */
internal fun throwIndexOverflow(): Nothing {
	throw ArithmeticException("Index overflow has happened.")
}
