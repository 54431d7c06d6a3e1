/*
 * A named byte size with an optional copied list of child nodes.
 */
package ru.pelraro.appmetricstracker.monitors.datasize

class Node @JvmOverloads constructor(
    val name: String,
    val size: Long,
    children: List<Node>? = null,
) {
    val children = children?.toList()
}
