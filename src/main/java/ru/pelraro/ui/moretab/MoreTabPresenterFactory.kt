package ru.pelraro.ui.moretab

/**
 * Creates the more tab presenter for its view.
 */
interface MoreTabPresenterFactory {

    fun create(view: MoreTabPresenter.View): MoreTabPresenter
}
