/*
 * Wraps an Rx Disposable so that cancelling the returned PreloadCancelable disposes it.
 */
package com.vk.lists.ext

import com.vk.lists.PreloadCancelable

import io.reactivex.rxjava3.disposables.Disposable

fun Disposable.toPreloadCancelable(): PreloadCancelable {
    return object : PreloadCancelable{
        override fun cancel() {
            dispose()
        }

    }
}
