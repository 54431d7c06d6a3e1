/*
 * Wraps one benchmark payload into a StatBenchmarkEvent. data() must run first, because build()
 * returns null while the payload is unset; the transcript builder calls it from its init block.
 */
package com.vk.stat.model.builders.base

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.model.StatBenchmarkEvent
import com.vk.stat.scheme.SchemeStat

open class BenchmarkEventBuilder : BaseEventBuilder<StatBenchmarkEvent>() {
    private var payload: SchemeStat.EventBenchmarkMain.Payload? = null

    override fun build(): StatBenchmarkEvent? {
        val data = nonNullField(payload) ?: return null
        return StatBenchmarkEvent(event = data)
    }

    fun data(info: SchemeStat.EventBenchmarkMain.Payload): BenchmarkEventBuilder {
        this.payload = info
        return this
    }
}
