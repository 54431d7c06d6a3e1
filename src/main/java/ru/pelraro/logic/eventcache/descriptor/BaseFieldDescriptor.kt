package ru.pelraro.logic.eventcache.descriptor

import java.util.Objects

/**
 * Compares values with their own equals and hashCode and keeps them as they are; subclasses copy
 * or compare an item more deeply.
 */
open class BaseFieldDescriptor<T> : FieldDescriptor<T> {

    override fun copy(value: T): T = if (value == null) value else copyItem(value)

    open fun copyItem(item: T): T = item

    override fun equals(o1: T, o2: T): Boolean = Objects.equals(o1, o2)

    override fun hashCode(o: T): Int = Objects.hashCode(o)

    override fun describe(value: T): String = value.toString()
}
