/*
 * Wraps one element in the JDK's immutable one-element set.
 */
package app.collections

import java.util.Collections

fun <T> singletonSet(element: T): Set<T> {
    return Collections.singleton(element)
}
