/*
 * Small stand-alone extension helpers with no shared state. They cover Rx subscription
 * bookkeeping, string and null checks, Uri query editing, JSON field readers that give null,
 * drawable tinting and a hook for when an activity is destroyed.
 */
package com.vk.core.extensions

import android.app.Activity
import android.app.Application
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.core.graphics.drawable.DrawableCompat
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Adds the subscription to the group, so disposing the group disposes it too, and returns the same
 * subscription so the call can be chained.
 */
fun Disposable.addTo(disposables: CompositeDisposable): Disposable {
    disposables.add(this)
    return this
}

/** True while the subscription is set and not yet disposed. */
val Disposable?.isAlive: Boolean
    get() = this != null && !isDisposed

/** Subscribes with onNext only; errors are dropped. */
fun <T : Any> Observable<T>.subscribeSuccess(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { })

/** Subscribes with onSuccess only; errors are dropped. */
fun <T : Any> Single<T>.subscribeSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { })

/**
 * Null counts as empty here, so a null receiver gives false.
 */
fun CharSequence?.isNotEmpty(): Boolean = this != null && this.length > 0

/**
 * Only the first character is upper-cased, in the device locale. For example, "mail" gives "Mail",
 * and "" comes back unchanged.
 */
fun String.firstCharToUpper(): String =
    if (isEmpty()) this else substring(0, 1).uppercase(Locale.getDefault()) + substring(1)

/**
 * Both null and "" give null.
 */
fun String?.emptyToNull(): String? = if (isNullOrEmpty()) null else this

fun String.toLowerCaseDefault(): String = lowercase(Locale.getDefault())

/** The text followed by an ellipsis character. */
fun String.ellipsize(): String = "$this\u2026"

fun Iterable<*>.join(separator: String): String = joinToString(separator)

fun String.toUri(): Uri = Uri.parse(this)

/** The uri with the query parameter set to value, any earlier value of it replaced. */
fun Uri.setQp(key: String, value: String): Uri {
    // clearQuery drops all parameters. The loop re-adds every other parameter with all its values
    // and skips key, then key goes last with the single new value. For example, "?a=1&b=2&a=3"
    // with setQp("a", "9") gives "?b=2&a=9".
    val builder = buildUpon().clearQuery()
    for (name in queryParameterNames) {
        if (name == key) continue
        for (old in getQueryParameters(name)) builder.appendQueryParameter(name, old)
    }
    return builder.appendQueryParameter(key, value).build()
}

fun <T> Iterable<T>.toArrayList(): ArrayList<T> = ArrayList<T>().also { list -> forEach { list.add(it) } }

/**
 * The has and isNull checks make a missing field and a JSON null both give null, where optString
 * alone would give a fallback string.
 */
fun JSONObject.getOptStringOrNull(name: String): String? =
    if (has(name) && !isNull(name)) optString(name) else null

fun JSONObject.getStringOrNull(name: String): String? =
    if (has(name) && !isNull(name)) optString(name) else null

/**
 * A field that is present but not a number still gives optInt's fallback 0, not null.
 */
fun JSONObject.getIntOrNull(name: String): Int? =
    if (has(name) && !isNull(name)) optInt(name) else null

fun JSONObject.getLongOrNull(name: String): Long? =
    if (has(name) && !isNull(name)) optLong(name) else null

/**
 * optDouble gives NaN for a field that is present but not a number, and that NaN becomes null.
 */
fun JSONObject.getFloatOrNull(name: String): Float? =
    if (has(name) && !isNull(name)) optDouble(name).toFloat().takeUnless { it.isNaN() } else null

/**
 * getInt throws a JSONException at the first element that can't be read as an int.
 */
fun JSONArray.parseIntList(): List<Int> = (0 until length()).map { getInt(it) }

fun JSONArray.parseStringList(): List<String> = (0 until length()).map { getString(it) }

/** Tints the layer with that id of a layer-list drawable. */
fun Drawable.colorLayer(@IdRes layerId: Int, @ColorInt color: Int) {
    // A drawable that is not a LayerDrawable, or that has no layer with layerId, is left
    // untouched.
    val layer = (this as? LayerDrawable)?.findDrawableByLayerId(layerId) ?: return
    // mutate gives the layer its own state, so the tint does not reach other drawables loaded from
    // the same resource.
    DrawableCompat.setTint(DrawableCompat.wrap(layer.mutate()), color)
}

fun Drawable.setTintCompat(@ColorInt color: Int) {
    DrawableCompat.setTint(DrawableCompat.wrap(this), color)
}

/** Runs action once, when the activity is destroyed. */
fun Activity.doOnDestroy(action: () -> Unit) {
    val activity = this
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(destroyed: Activity) {
            // The callbacks are registered on the whole application, so every destroyed activity
            // arrives here, and only this activity runs action.
            if (destroyed !== activity) return
            // Unregistering before the call means action runs only once and the listener does not
            // outlive the activity.
            application.unregisterActivityLifecycleCallbacks(this)
            action()
        }

        // The other lifecycle events are not needed here.
        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityStarted(a: Activity) = Unit
        override fun onActivityResumed(a: Activity) = Unit
        override fun onActivityPaused(a: Activity) = Unit
        override fun onActivityStopped(a: Activity) = Unit
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) = Unit
    })
}
