package app.collections

/**
Returns a [List] that wraps the original array.
 */
fun <T> Array<out T>.asList(): List<T> {
    // The list is a view over this array rather than a copy.
    return ArraysUtilJVM.asList(this)
}

/**
Copies this array or its subrange into the [destination] array and returns that array.

@throws IndexOutOfBoundsException when `startIndex` or `endIndex` is out of range of
`this` array indices or when `startIndex > endIndex`.
@throws IndexOutOfBoundsException when the subrange doesn't fit into the [destination] array
starting at the specified [destinationOffset],
or when that index is out of the [destination] array indices range.
 */
fun <T> Array<out T>.copyInto(
    destination: Array<T> , destinationOffset: Int = 0,
    startIndex: Int = 0, endIndex: Int = size
): Array<T> {
    // Copies endIndex - startIndex elements; e.g. startIndex 2 and endIndex 5 copy three.
    // Overlapping ranges within one array copy correctly.
    System.arraycopy(this , startIndex, destination, destinationOffset, endIndex - startIndex)
    return destination
}
