package ru.pelraro.logic.repository.strategy

/**
 * Names the message list event a network strategy reports when it builds its sync: a refresh
 * updates the list, otherwise the next page is got.
 */
class StrategyEventEvaluator {

    fun evaluate(isRefresh: Boolean): String = if (isRefresh) "update" else "get_more"
}
