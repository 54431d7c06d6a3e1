/*
 * Extends an item descriptor to nullable lists by applying it to each item in order.
 */
package ru.pelraro.logic.eventcache.descriptor

/**
 * A list compared, hashed and copied item by item with the items' descriptor.
 */
class ListFieldDescriptor<T>(private val itemDescriptor: FieldDescriptor<T>) : BaseFieldDescriptor<List<T>?>() {

    override fun copyItem(item: List<T>?): List<T>? = item?.map { itemDescriptor.copy(it) }

    override fun equals(o1: List<T>?, o2: List<T>?): Boolean {
        if (o1 == null || o2 == null) {
            // Two nulls are equal, and a null never equals a list.
            return o1 === o2
        }
        return o1.size == o2.size && o1.indices.all { itemDescriptor.equals(o1[it], o2[it]) }
    }

    /**
     * This is the same fold as List.hashCode: item hashes 2 and 5 give 31*(31+2)+5 = 1028, and a
     * null list hashes to 0.
     */
    override fun hashCode(o: List<T>?): Int =
        o?.fold(1) { hash, item -> 31 * hash + itemDescriptor.hashCode(item) } ?: 0

    override fun describe(value: List<T>?): String =
        value?.joinToString(prefix = "[", postfix = "]") { itemDescriptor.describe(it) } ?: "null"
}
