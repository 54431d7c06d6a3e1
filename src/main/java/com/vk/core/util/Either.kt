/*
 * Holds one of two values, Left or Right; the exhaustive when in each method picks the branch for
 * whichever case this is.
 */
package com.vk.core.util

sealed class Either<out A, out B> {
    fun <C> fold(ifLeft: (A) -> C, ifRight: (B) -> C): C = when (this) {
        is Right -> ifRight(value)
        is Left -> ifLeft(value)
    }

    fun leftOrNull(): A? = when (this) {
        is Right -> null
        is Left -> value
    }

    fun rightOrNull(): B? = when (this) {
        is Right -> value
        is Left -> null
    }

    class Right<out B>(val value: B) : Either<Nothing, B>()
    class Left<out A>(val value: A) : Either<A, Nothing>()
}
