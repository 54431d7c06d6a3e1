/*
 * Reads and writes StatRbDto as a JSON object with the keys parallax and banners, each holding a
 * list of AdStatisticDto. Unlike the other adapters here, fromJson raises no error when a key is
 * missing or null; the field just stays null. One list adapter, built from a parameterized List
 * type, serves both keys.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ru.pelraro.ads.model.dto.AdStatisticDto

public class StatRbDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StatRbDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("parallax", "banners")

  /**
   * The type is built with Types.newParameterizedType because a plain class literal would lose the
   * AdStatisticDto element type at runtime.
   */
  private val listAdapter: JsonAdapter<List<AdStatisticDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdStatisticDto::class.java),
      emptySet(), "parallax")

  public override fun fromJson(reader: JsonReader): StatRbDto {
    var parallax: List<AdStatisticDto>? = null
    var banners: List<AdStatisticDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // parallax
          parallax = listAdapter.fromJson(reader)
        }
        1 -> {
          // banners
          banners = listAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"banners":[]} yields parallax = null and banners = an empty list.
    return StatRbDto(
      parallax = parallax,
      banners = banners
    )
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("StatRbDto").append(')') }

  /**
   * Writes every property under its JSON name, in the order fromJson reads them.
   */
  override fun toJson(writer: JsonWriter, value_: StatRbDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("parallax")
    // A null list still goes through listAdapter, and the writer's serializeNulls setting decides
    // whether the key is written as null or dropped.
    listAdapter.toJson(writer, value_.parallax)
    writer.name("banners")
    listAdapter.toJson(writer, value_.banners)
    writer.endObject()
  }
}
