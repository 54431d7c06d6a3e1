package ru.pelraro.ui.fragments.adapter

/**
 * What a layout manager or snapper reads from the adapter of its list: the span count of a row
 * and the size of one cycle of a list that repeats its items.
 */
interface AdapterDataResolver<T> {

    /**
     * The items of one cycle.
     */
    val data: List<T>

    val cycleSize: Int

    fun getSpanCount(): Int
}
