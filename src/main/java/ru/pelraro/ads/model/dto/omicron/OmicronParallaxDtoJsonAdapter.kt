/*
 * Converts between JSON and OmicronParallaxDto with Moshi. fromJson records in mask0 which
 * optional keys it read. Unless it read all of them, it builds the DTO through the cached
 * reflective defaults constructor, so absent keys get the data class defaults. Position is
 * required: a JSON null fails at once, and a missing key fails after endObject.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OmicronParallaxDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OmicronParallaxDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("position",
            "min_letter_to_inject",
            "close_duration",
            "prefetch_before"))

    /**
     * Uses the primitive int type, because position is a non-null Int with no default.
     */
    private val positionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "position")

    private val minLettersForInjectionAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(),
            "minLettersForInjection")

    private val closeDurationAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "closeDuration")

    @Volatile
    private var constructorRef: Constructor<OmicronParallaxDto>? = null

    /**
     * 21 prefix characters, 18 for the class name and 1 parenthesis give 40.
     */
    public override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("OmicronParallaxDto").append(')') }

    public override fun fromJson(reader: JsonReader): OmicronParallaxDto {
        var position: Int? = null
        var minLettersForInjection: Int? = null
        var closeDuration: Long? = null
        var prefetchBefore: Int? = null
        // Bit i stands for constructor parameter i. Position is parameter 0 and has no default, so
        // its bit is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                        "position", reader)
                1 -> {
                    minLettersForInjection = minLettersForInjectionAdapter.fromJson(reader)
                    // The bit is cleared for any value read, including JSON null, which then
                    // replaces the default of 10.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    closeDuration = closeDurationAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    prefetchBefore = minLettersForInjectionAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 3 cleared is -15: all three optional keys were seen, so the plain
        // constructor is enough.
        if (mask0 == -15) {
            return OmicronParallaxDto(
                    position = position ?: throw Util.missingProperty("position", "position", reader),
                    minLettersForInjection = minLettersForInjection,
                    closeDuration = closeDuration,
                    prefetchBefore = prefetchBefore
            )
        }
        // The parameter types must match the defaults constructor exactly: primitive int for
        // position, boxed types for the nullable properties, then the mask int and the marker.
        val localConstructor = constructorRef ?:
                OmicronParallaxDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        Int::class.javaObjectType, Long::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it }
        // Example: if only position and prefetch_before are given, mask0 ends at -9 with bits 0, 1
        // and 2 set, so minLettersForInjection gets 10 and closeDuration gets 7200.
        return localConstructor.newInstance(
                position ?: throw Util.missingProperty("position", "position", reader),
                minLettersForInjection,
                closeDuration,
                prefetchBefore,
                mask0,
                null
        )
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: OmicronParallaxDto?) {
        // Callers that need to write null must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("min_letter_to_inject")
        minLettersForInjectionAdapter.toJson(writer, value_.minLettersForInjection)
        writer.name("close_duration")
        closeDurationAdapter.toJson(writer, value_.closeDuration)
        writer.name("prefetch_before")
        minLettersForInjectionAdapter.toJson(writer, value_.prefetchBefore)
        writer.endObject()
    }
}
