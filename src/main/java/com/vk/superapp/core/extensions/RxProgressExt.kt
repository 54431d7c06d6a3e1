package com.vk.superapp.core.extensions

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.widget.ProgressBar
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Shows a progress dialog over [context]'s activity from subscription until the stream ends,
 * fails or is disposed. Without an activity behind [context], nothing is shown.
 */
fun <T : Any> Observable<T>.wrapProgress(context: Context): Observable<T> {
    return Observable.defer<T> {
        var dialog: Dialog? = null
        doOnSubscribe { dialog = showProgressDialog(context) }
            .doFinally { dialog?.dismiss() }
    }
}

/** The [Single] form of [Observable.wrapProgress]. */
fun <T : Any> Single<T>.wrapProgress(context: Context): Single<T> {
    return Single.defer<T> {
        var dialog: Dialog? = null
        doOnSubscribe { dialog = showProgressDialog(context) }
            .doFinally { dialog?.dismiss() }
    }
}

private fun showProgressDialog(context: Context): Dialog? {
    var current: Context? = context
    while (current !is Activity && current is ContextWrapper) current = current.baseContext
    val activity = current as? Activity ?: return null
    if (activity.isFinishing) return null
    return AlertDialog.Builder(activity)
        .setView(ProgressBar(activity))
        .setCancelable(false)
        .create()
        .also { it.show() }
}
