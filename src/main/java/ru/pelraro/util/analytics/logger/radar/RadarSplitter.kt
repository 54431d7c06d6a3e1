/*
 * Packs Radar events into JSON array strings. A new array starts whenever adding an event would
 * push the URL-encoded UTF-8 size of the current array past 61440 bytes (60 × 1024). Each event
 * becomes an object holding its name, a fixed version and its params serialized as a nested JSON
 * string.
 */
package ru.pelraro.util.analytics.logger.radar

import org.json.JSONArray
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Простой класс для сплита больших пачек событий Radar на части,
 * URL-кодированный размер которых не превышает 60кб.
 */
@LogConfig(logTag = "RadarSplitter", logLevel = Level.D)
internal object RadarSplitter {

    private val log = Log.getLog(RadarSplitter::class.java)

    /**
     * For an event named open with params {a=1} this yields
     * {"t":"open","v":"1","dwh":"{\"a\":1}"}; if a put throws, the error is logged and the partly
     * filled object is still returned.
     */
    private fun eventToJson(event: RadarEvent): JSONObject {
        val result = JSONObject()
        try {
            result.put("t", event.name).put("v", "1")
            val dwh = JSONObject()
            event.params.forEach {
                val selectArg = it.key
                val value = it.value
                dwh.put(selectArg, value)
            }
            result.put("dwh", dwh.toString())
        } catch (e: Exception) {
            log.e("Radar splitting failed!", e)
        }
        return result
    }

    /**
     * Measures the whole array on every call; if encoding fails the size counts as 0, so that
     * check never triggers a split.
     */
    private fun encodedByteLength(jsonArray: JSONArray): Int {
        try {
            val json = URLEncoder.encode(jsonArray.toString(), "UTF-8")
            return json.toByteArray(charset = Charset.forName("UTF-8")).size
        } catch (e: UnsupportedEncodingException) {
            log.e("Encoding failed", e)
        }
        return 0
    }

    @JvmStatic
    fun splitEvents(events: Collection<RadarEvent>): List<String> {
        // An empty input yields no sequences at all rather than a single empty array.
        if (events.isEmpty()) {
            return emptyList()
        }
        var currentSequence = JSONArray()
        val eventSequences = mutableListOf<String>()
        for (event in events) {
            val radarEvent = eventToJson(event)
            currentSequence.put(radarEvent)
            if (encodedByteLength(currentSequence) > 61440 && currentSequence.length() > 1) {
                // The last event exceeded the limit, it starts the next sequence
                currentSequence.remove(currentSequence.length() - 1)
                // A single event that exceeds the limit on its own is kept and sent alone.
                eventSequences.add(currentSequence.toString())
                currentSequence = JSONArray()
                currentSequence.put(radarEvent)
            }
        }

        if (currentSequence.length() > 0) {
            eventSequences.add(currentSequence.toString())
        }

        return eventSequences
    }
}
