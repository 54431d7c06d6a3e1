package ru.pelraro.logic.eventcache.descriptor

/**
 * How a cached value is copied, compared and written to the log.
 */
interface FieldDescriptor<T> {

    fun copy(value: T): T

    fun equals(o1: T, o2: T): Boolean

    fun hashCode(o: T): Int

    fun describe(value: T): String
}
