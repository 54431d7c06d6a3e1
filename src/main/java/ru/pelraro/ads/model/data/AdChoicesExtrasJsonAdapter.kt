/*
 * Reads and writes AdChoicesExtras as a JSON object with Moshi. fromJson scans keys in any order
 * into nullable locals, then requires clickLink and options before building the object. The
 * options list is read by a list adapter that Moshi resolves to the AdChoicesAction adapter for
 * each element.
 */
package ru.pelraro.ads.model.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdChoicesExtrasJsonAdapter(moshi: Moshi) : JsonAdapter<AdChoicesExtras>() {

    private val options = JsonReader.Options.of("iconLink", "clickLink", "options")

    private val iconLinkAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "iconLink")

    private val clickLinkAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "clickLink")

    /**
     * Moshi builds this adapter from the parameterized type List<AdChoicesAction>, so each element
     * is parsed by the AdChoicesAction adapter and its required-field checks.
     */
    private val optionsAdapter: JsonAdapter<List<AdChoicesAction>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, AdChoicesAction::class.java),
                    emptySet(),
                    "options",
            )

    override fun fromJson(reader: JsonReader): AdChoicesExtras {
        var iconLink: String? = null
        var clickLink: String? = null
        var optionsList: List<AdChoicesAction>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order of names in options. Unknown keys (-1) are skipped
            // together with their values.
            when (reader.selectName(options)) {
                // iconLink has no null check, so it may be absent or null.
                0 -> iconLink = iconLinkAdapter.fromJson(reader)
                1 -> clickLink = clickLinkAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clickLink", "clickLink", reader)
                // An explicit null list fails at once. An empty array is accepted and gives an
                // empty list.
                2 -> optionsList = optionsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("options_", "options", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key missing from the object is caught only here, after the whole object has been read.
        if (clickLink == null) throw Util.missingProperty("clickLink", "clickLink", reader)
        if (optionsList == null) throw Util.missingProperty("options_", "options", reader)

        return AdChoicesExtras(iconLink = iconLink, clickLink = clickLink, options = optionsList)
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdChoicesExtras)"

    /**
     * Writes every property under its JSON name, in the order fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: AdChoicesExtras?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iconLink")
        iconLinkAdapter.toJson(writer, value_.iconLink)
        writer.name("clickLink")
        clickLinkAdapter.toJson(writer, value_.clickLink)
        writer.name("options")
        optionsAdapter.toJson(writer, value_.options)
        writer.endObject()
    }
}
