package ru.pelraro.ui.fragments.adapter.order

/**
 * One item of an order that a letter tells about: its name, the address of its page and of its
 * picture.
 */
interface OrderItem {
    val name: String
    val itemUrl: String
    val imageUrl: String
}
