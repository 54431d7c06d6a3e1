/*
 * Converts between JSON and OmicronBannersDto with Moshi and keeps the data class defaults for
 * keys that are absent. fromJson reads keys into locals and records in mask0 which optional keys
 * it saw. After endObject it calls the ordinary constructor if all three were seen. Otherwise it
 * calls the Kotlin defaults constructor, which it finds by reflection and caches in
 * constructorRef, and passes the mask so that unseen parameters take their defaults.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OmicronBannersDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OmicronBannersDto>() {
    /**
     * A key's position in this list is the index selectName returns, and it matches both the when
     * branches and mask bits 0 to 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("min_letter_to_inject",
            "close_duration",
            "prefetch_before",
            "list"))

    /**
     * Shared by min_letter_to_inject and prefetch_before, since both are Int?.
     */
    private val minLettersForInjectionAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(),
            "minLettersForInjection")

    private val closeDurationAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "closeDuration")

    private val listAdapter: JsonAdapter<List<OmicronBannerDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OmicronBannerDto::class.java), emptySet(),
            "list")

    /**
     * Filled on first use, so the reflective lookup normally runs once per adapter; volatile lets
     * other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<OmicronBannersDto>? = null

    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("OmicronBannersDto").append(')') }

    public override fun fromJson(reader: JsonReader): OmicronBannersDto {
        var minLettersForInjection: Int? = null
        var closeDuration: Long? = null
        var prefetchBefore: Int? = null
        var list: List<OmicronBannerDto>? = null
        // Starts with every bit set. Any bit still set at the end marks a parameter that should
        // take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    minLettersForInjection = minLettersForInjectionAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // stays null and does not become the default of 1.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    closeDuration = closeDurationAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    prefetchBefore = minLettersForInjectionAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list",
                        "list", reader)
            }
        }
        reader.endObject()
        // -1 with bits 0, 1 and 2 cleared is -8, which means every optional key was present and no
        // default is needed.
        if (mask0 == -8) {
            return OmicronBannersDto(
                    minLettersForInjection = minLettersForInjection,
                    closeDuration = closeDuration,
                    prefetchBefore = prefetchBefore,
                    list = list ?: throw Util.missingProperty("list", "list", reader)
            )
        }
        // The signature lists the four properties, then the int mask, then the marker type, to
        // match the defaults constructor Kotlin emits for a class with default arguments.
        val localConstructor = constructorRef ?:
                OmicronBannersDto::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        Long::class.javaObjectType, Int::class.javaObjectType, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Example: if only close_duration is given, mask0 ends at -3 with bits 0 and 2 set, so
        // minLettersForInjection becomes 1 and prefetchBefore becomes 5. The trailing null fills
        // the marker slot.
        return localConstructor.newInstance(
                minLettersForInjection,
                closeDuration,
                prefetchBefore,
                list ?: throw Util.missingProperty("list", "list", reader),
                mask0,
                null
        )
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: OmicronBannersDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min_letter_to_inject")
        minLettersForInjectionAdapter.toJson(writer, value_.minLettersForInjection)
        writer.name("close_duration")
        closeDurationAdapter.toJson(writer, value_.closeDuration)
        writer.name("prefetch_before")
        minLettersForInjectionAdapter.toJson(writer, value_.prefetchBefore)
        writer.name("list")
        listAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
