package ru.pelraro.facebook.ads.impl

/**
 * An app-side view of an Audience Network object that gives back the object it wraps.
 */
interface FbEntityWrapper<T> {

    fun wrapped(): T
}

/**
 * The SDK object behind an app-side view; the receiver must be an FbEntityWrapper of T.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.unwrap(): T = (this as FbEntityWrapper<T>).wrapped()
