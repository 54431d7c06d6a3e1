package com.vk.common.serialize

import com.vk.core.serialize.Serializer
import com.vk.core.util.Optional
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File

/**
 * Values kept between runs, one per key: each is written in Serializer's stream form (its class
 * name, then its fields) to a file of its own in the app's cache folder. Reads and writes run on
 * the io scheduler.
 */
object SerializerCache {

    private const val DIR_NAME = "serializer_cache"

    private fun file(key: String): File =
        File(File(SuperappApiCore.applicationContext.cacheDir, DIR_NAME).apply { mkdirs() }, key)

    /** Stores [value] under [key] in the background, replacing what was there; a failed write is logged. */
    fun setSingle(key: String, value: Serializer.StreamParcelable) {
        Completable.fromAction {
            DataOutputStream(file(key).outputStream().buffered()).use { output ->
                Serializer.get(output).writeStreamParcelable(value)
            }
        }.subscribeOn(Schedulers.io()).subscribe({}, { WebLogger.e(it) })
    }

    /** The value stored under [key], or an empty Optional when there is none. */
    fun <T : Serializer.StreamParcelable> getSingleOpt(key: String): Observable<Optional<T>> = Observable.fromCallable<Optional<T>> {
        val file = file(key)
        val value: T? = if (!file.exists()) {
            null
        } else {
            DataInputStream(file.inputStream().buffered()).use { input ->
                Serializer.get(input).readStreamParcelable<T>(SerializerCache::class.java.classLoader)
            }
        }
        Optional.of(value)
    }.subscribeOn(Schedulers.io())

    /** Drops the value stored under [key]. */
    fun clear(key: String) {
        Completable.fromAction { file(key).delete() }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { WebLogger.e(it) })
    }
}
