/*
 * Wraps a possibly-null value as Some or the None singleton, so nulls can travel where non-null
 * types are required. component1 allows destructuring into a nullable.
 */
package io.zaltalia.rdr2map.utils

sealed class Optional<out T : Any> {
    abstract fun toNullable(): T?

    abstract operator fun component1(): T?
}

class Some<out T : Any>(val value: T) : Optional<T>() {
    override fun toNullable(): T = value

    override fun component1(): T = value
}

object None : Optional<Nothing>() {
    override fun toNullable(): Nothing? = null

    override fun component1(): Nothing? = null
}

fun <T : Any> Optional(value: T?): Optional<T> = if (value == null) None else Some(value)
