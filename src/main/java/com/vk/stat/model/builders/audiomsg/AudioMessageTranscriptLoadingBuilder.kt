/*
 * Fills a benchmark payload with one audio message transcript loading record inside the
 * constructor. The inherited build() therefore returns a StatBenchmarkEvent without any further
 * setter calls.
 */
package com.vk.stat.model.builders.audiomsg

import com.vk.stat.model.builders.base.BenchmarkEventBuilder
import com.vk.stat.scheme.SchemeStat

class AudioMessageTranscriptLoadingBuilder(duration: Int, hasStableConnection: Boolean, peerId: Long, conversationMessageId: Int, audioMessageId: String, isCompleted: Boolean, isAutoOpened: Boolean): BenchmarkEventBuilder() {

    init {
        // isCompleted is sent as load. isAutoOpened selects the AUTO actor, and false selects
        // USER.
        data(SchemeStat.TypeAudioMessageTranscriptLoadingItem(
            duration = duration,
            load = isCompleted,
            isStableConnection = hasStableConnection,
            to = peerId.toInt(),
            cnvMsgId = conversationMessageId,
            transcriptId = audioMessageId,
            actor = if (isAutoOpened) SchemeStat.TypeAudioMessageTranscriptLoadingItem.Actor.AUTO else SchemeStat.TypeAudioMessageTranscriptLoadingItem.Actor.USER,
        ))
    }
}
