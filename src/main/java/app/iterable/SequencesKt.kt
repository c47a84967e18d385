package app.iterable

/**
 * Converts the sequence to an [Iterable].
 */
fun <T> Sequence<T>.asIterable(): Iterable<T> {
    // Each iteration calls iterator() again, so a single-use sequence supports only one pass.
    return Iterable { this.iterator() }
}
