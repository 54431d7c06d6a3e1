package com.vk.stat.storage

import com.google.gson.JsonObject
import com.vk.stat.utils.EventData
import com.vk.stat.utils.Platform

/** Where generated events wait to be sent, apart by importance, kind (product or benchmark) and platform. */
interface Storage {

    /**
     * A batch read back: the events' JSON and their row indexes, the indexes of events too old to
     * send, and whether the batch was cut at its size limit (more are waiting).
     */
    data class StorageData(
        val data: List<JsonObject>? = null,
        val indexes: List<Int>? = null,
        val obsoleteIndexes: List<Int>? = null,
        val hitLimit: Boolean = false
    )

    fun save(important: Boolean, isProduct: Boolean, eventData: EventData)

    fun restore(important: Boolean, isProduct: Boolean, platform: Platform): StorageData?

    /** Removes the rows of [data.indexes] and [data.obsoleteIndexes]. */
    fun remove(important: Boolean, isProduct: Boolean, data: StorageData)

    fun removeAll(important: Boolean, isProduct: Boolean)

    fun clear()
}
