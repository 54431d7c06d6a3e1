package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

/**
 * The delivery state of an order that a letter reports: a status code and, when the shop sent
 * one, its own text for the state.
 */
interface OrderStatus {
    val orderStatus: String?
    val orderExtendStatus: String?
}
