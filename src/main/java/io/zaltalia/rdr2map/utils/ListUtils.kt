/*
 * Every matching entry is replaced, not only the first; with no match the list is left unchanged.
 */
package io.zaltalia.rdr2map.utils

/** Puts item in place of each entry that matches it. */
fun <T> MutableList<T>.update(item: T, matches: (old: T, new: T) -> Boolean) {
    for (i in indices) {
        if (matches(this[i], item)) {
            this[i] = item
        }
    }
}
