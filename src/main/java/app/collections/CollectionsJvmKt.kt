package app.collections

import java.util.Arrays
import java.util.Collections

// Returns this array typed as Array<Any?>, copying it unless it is a varargs array that already has that type.
fun <T> Array<out T>.copyToArrayOfAny(isVarargs: Boolean): Array<Any?> =
	if (isVarargs && this.javaClass == Array<Any?>::class.java) {
		@Suppress("UNCHECKED_CAST")
		this as Array<Any?>
	} else {
		// A copy is needed when the runtime type is narrower, e.g. Array<String>, so storing other
		// values cannot throw ArrayStoreException.
		Arrays.copyOf(this, this.size, Array<Any?>::class.java)
	}

/**
Returns an immutable list containing only the given [element].
 */

fun <T> singletonList(element: T): List<T> = Collections.singletonList(element)
