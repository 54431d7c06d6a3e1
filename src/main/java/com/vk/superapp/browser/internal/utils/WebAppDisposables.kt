/*
 * Ties Rx subscriptions to a screen's lifetime through one file-wide WebAppAutoDisposable that
 * every call of the extension shares.
 */
package com.vk.superapp.browser.internal.utils

import com.vk.superapp.browser.internal.delegates.VkUiView
import io.reactivex.rxjava3.disposables.Disposable

private val autoDisposable = WebAppAutoDisposable()

/** Disposes this when [view]'s screen goes. */
internal fun Disposable.disposeOnDestroyOf(view: VkUiView?): Disposable {
    autoDisposable.addDisposable(view, this)
    return this
}
