/*
 * Reads and writes AdChoicesAction as a JSON object with Moshi. fromJson collects fields into
 * nullable locals while scanning keys in any order, then checks that the required ones arrived
 * before building the object. toJson writes all four keys, including null links.
 */
package ru.pelraro.ads.model.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdChoicesActionJsonAdapter(moshi: Moshi) : JsonAdapter<AdChoicesAction>() {

    /**
     * The index of each name here is the branch number that selectName returns in fromJson, so the
     * order must match the when branches.
     */
    private val options = JsonReader.Options.of("name", "clickLink", "url", "shouldCloseAd")

    private val nameAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Reads both clickLink and url, since both are plain strings.
     */
    private val clickLinkAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "clickLink")

    private val shouldCloseAdAdapter: JsonAdapter<Boolean> =
            moshi.adapter(java.lang.Boolean.TYPE, emptySet(), "shouldCloseAd")

    override fun fromJson(reader: JsonReader): AdChoicesAction {
        var name: String? = null
        var clickLink: String? = null
        var url: String? = null
        var shouldCloseAd: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values, so extra JSON fields never
            // fail parsing.
            when (reader.selectName(options)) {
                0 -> name = nameAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                // No null check here, so an explicit JSON null or a missing key both leave
                // clickLink null.
                1 -> clickLink = clickLinkAdapter.fromJson(reader)
                2 -> url = clickLinkAdapter.fromJson(reader)
                3 -> shouldCloseAd = shouldCloseAdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shouldCloseAd", "shouldCloseAd", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks run after the loop because a key can appear anywhere in the object. An
        // explicit null for name fails earlier with unexpectedNull, while a missing key fails here
        // with missingProperty.
        if (name == null) throw Util.missingProperty("name", "name", reader)
        if (shouldCloseAd == null) throw Util.missingProperty("shouldCloseAd", "shouldCloseAd", reader)

        return AdChoicesAction(
                name = name,
                clickLink = clickLink,
                url = url,
                shouldCloseAd = shouldCloseAd,
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdChoicesAction)"

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: AdChoicesAction?) {
        // Writing a null value needs a nullSafe wrapper around this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("clickLink")
        clickLinkAdapter.toJson(writer, value_.clickLink)
        writer.name("url")
        clickLinkAdapter.toJson(writer, value_.url)
        writer.name("shouldCloseAd")
        shouldCloseAdAdapter.toJson(writer, value_.shouldCloseAd)
        writer.endObject()
    }
}
