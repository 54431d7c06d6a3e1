package com.vk.superapp.apps.redesignv2.mvp

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The presenter side of a catalog screen, following its fragment's life: the subscriptions it
 * keeps in [disposable] end when the view is destroyed, and for good when it is detached.
 */
interface BaseCatalogPresenter {

    val disposable: CompositeDisposable

    /** Keeps [disposable] until the view ends; false if this presenter is already detached. */
    fun disposeOnDetach(disposable: Disposable): Boolean = this.disposable.add(disposable)

    fun onAttach() = Unit

    fun onViewCreated()

    fun onDestroyView() {
        disposable.clear()
    }

    fun onDetach() {
        disposable.dispose()
    }
}
