/*
 * Measures and reports content decoding metrics. The builder is created when decoding starts,
 * data() fills in the counts and dictionary version, and build() records a dev-null item with the
 * elapsed time before returning the base builder's result.
 */
package com.vk.stat.model.builders

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.model.builders.base.DevNullEventBuilder
import com.vk.stat.scheme.SchemeStat

class ContentDecodingStatEventBuilder(
    private val encodingName: String,
    private val apiMethodName: String,
) : DevNullEventBuilder() {
    /**
     * Captured at construction, so the reported duration runs from creating the builder to calling
     * build.
     */
    private val startNanos: Long = System.nanoTime()
    /**
     * These stay -1 until data() is called, and build sends them as they are.
     */
    private var inputCount: Long = -1
    private var realBytesCount: Long = -1
    private var dictVersion: String? = null

    override fun build(): StatDevNullEvent? {
        // Converts nanoseconds to microseconds, e.g. 2,500,000 ns gives 2,500; a negative
        // difference is clamped to 0 below.
        val elapsedMicros = (System.nanoTime() - startNanos) / 1_000L
        event(
            SchemeStat.TypeDevNullItem(
                DevNullEventKey.CONTENT_DECODE_METRICS.eventName,
                null,
                encodingName,
                elapsedMicros.coerceAtLeast(0).toInt(),
                apiMethodName,
                realBytesCount.toInt(),
                dictVersion,
                inputCount.toInt(),
            )
        )
        return super.build()
    }

    fun data(
        inputCount: Long,
        realBytesCount: Long,
        zstdDictVersion: String?
    ) = apply {
        this.inputCount = inputCount
        this.realBytesCount = realBytesCount
        this.dictVersion = zstdDictVersion
    }
}
