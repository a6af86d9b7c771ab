package io.zaltalia.rdr2map.utils

/**
 * component1 allows destructuring, e.g. val (v) = optional, which gives null when no value is
 * held.
 */
sealed class Optional<out T : Any> {
    abstract fun toNullable(): T?

    abstract operator fun component1(): T?
}
