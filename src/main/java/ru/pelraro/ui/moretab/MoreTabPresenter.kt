/*
 * Contract between the More tab presenter and its view, which shows items or an empty state.
 */
package ru.pelraro.ui.moretab

interface MoreTabPresenter {

    fun start()

    interface View {

        fun showItems(items: List<MoreTabListItem>)

        fun showEmptyState()

    }

}
