/*
 * Converts JSON objects to AdOmicronSchemeDto and back, passing each field's value to an adapter
 * obtained from the Moshi instance at construction. fromJson walks the object's keys once and
 * matches them by index against the options table. It keeps the last value seen for each key, and
 * checks that the four required fields arrived only after the object has been closed. toJson emits
 * the same eight keys under the JSON names that fromJson matches on.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.pelraro.ads.model.dto.InterstitialDto

internal class AdOmicronSchemeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdOmicronSchemeDto>() {
    /**
     * Each name's position here is the index selectName returns, so this order must stay in step
     * with the when branches in fromJson; for example, "ttl" is index 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("segment", "version", "ttl", "preload", "parallax",
            "banners", "in_message_banners", "interstitial")

    /**
     * Shared by segment and version, since both are non-null strings with no qualifier
     * annotations.
     */
    private val segmentAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "segment")

    private val ttlAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "ttl")

    private val preloadAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
            "preload")

    private val parallaxAdapter: JsonAdapter<OmicronParallaxDto?> = moshi.adapter(OmicronParallaxDto::class.java,
            emptySet(), "parallax")

    private val bannersAdapter: JsonAdapter<OmicronBannersDto?> = moshi.adapter(OmicronBannersDto::class.java,
            emptySet(), "banners")

    private val inMessageBannersAdapter: JsonAdapter<InMessageBannerDto?> = moshi.adapter(InMessageBannerDto::class.java,
            emptySet(), "inMessageBanners")

    private val interstitialAdapter: JsonAdapter<List<InterstitialDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, InterstitialDto::class.java), emptySet(),
            "interstitial")

    /**
     * Reads one JSON object. Each known key's value goes into a local, unknown keys are skipped,
     * and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): AdOmicronSchemeDto {
        reader.beginObject()
        // Locals start as null, so after the loop null means the key never appeared or, for an
        // optional section, was given as JSON null.
        var segment: String? = null
        var version: String? = null
        var ttl: Int? = null
        var preload: Boolean? = null
        var parallax: OmicronParallaxDto? = null
        var banners: OmicronBannersDto? = null
        var inMessageBanners: InMessageBannerDto? = null
        var interstitial: List<InterstitialDto>? = null
        while (reader.hasNext()) {
            // selectName yields the key's index in options, or -1 when the key matches none of
            // them.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its whole value, including nested objects, must be
                    // consumed so the reader is positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A required field given as JSON null fails right here, with the property name and
                // the reader's path in the error.
                0 -> segment = segmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segment", "segment",
                        reader)
                1 -> version = segmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                2 -> ttl = ttlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttl", "ttl", reader)
                3 -> preload = preloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preload", "preload", reader)
                // Optional sections accept a JSON null and keep it as null.
                4 -> parallax = parallaxAdapter.fromJson(reader)

                5 -> banners = bannersAdapter.fromJson(reader)

                6 -> inMessageBanners = inMessageBannersAdapter.fromJson(reader)

                7 -> interstitial = interstitialAdapter.fromJson(reader)

            }
        }
        // Closing the object first means a missing required key is reported only after the whole
        // object has been read.
        reader.endObject()
        // For example, {"segment":"a","version":"1","preload":true} gets through the loop but
        // throws a missing-property error for ttl here.
        return AdOmicronSchemeDto(
                segment = segment ?: throw Util.missingProperty("segment", "segment", reader),
                version = version ?: throw Util.missingProperty("version", "version", reader),
                ttl = ttl ?: throw Util.missingProperty("ttl", "ttl", reader),
                preload = preload ?: throw Util.missingProperty("preload", "preload", reader),
                parallax = parallax,
                banners = banners,
                inMessageBanners = inMessageBanners,
                interstitial = interstitial
        )
    }

    /**
     * The capacity of 40 equals the result's length: 21 characters for "GeneratedJsonAdapter(", 18
     * for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AdOmicronSchemeDto").append(')')
    }

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: AdOmicronSchemeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("segment")
        segmentAdapter.toJson(writer, value_.segment)
        writer.name("version")
        segmentAdapter.toJson(writer, value_.version)
        writer.name("ttl")
        ttlAdapter.toJson(writer, value_.ttl)
        writer.name("preload")
        preloadAdapter.toJson(writer, value_.preload)
        writer.name("parallax")
        parallaxAdapter.toJson(writer, value_.parallax)
        writer.name("banners")
        bannersAdapter.toJson(writer, value_.banners)
        // The snake_case key must be used so that fromJson's options table can read the value
        // back.
        writer.name("in_message_banners")
        inMessageBannersAdapter.toJson(writer, value_.inMessageBanners)
        writer.name("interstitial")
        interstitialAdapter.toJson(writer, value_.interstitial)
        writer.endObject()
    }
}
