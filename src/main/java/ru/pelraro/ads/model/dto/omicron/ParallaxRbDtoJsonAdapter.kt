/*
 * Reads and writes ParallaxRbDto as a JSON object with one key, extras, and hands the nested
 * object to the Moshi adapter for ExtrasDto. fromJson skips every other key and throws if extras
 * is missing or null. toJson throws on a null DTO instead of writing JSON null.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.pelraro.ads.model.dto.ExtrasDto

public class ParallaxRbDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ParallaxRbDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("extras")

  private val extrasAdapter: JsonAdapter<ExtrasDto> = moshi.adapter(ExtrasDto::class.java,
      emptySet(), "extras")

  public override fun fromJson(reader: JsonReader): ParallaxRbDto {
    var extras: ExtrasDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // extras is the only name in options, so every other name yields -1 and its whole value is
      // skipped, including any nested objects.
      when (reader.selectName(options)) {
        0 -> {
          // extras
          extras = extrasAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extras", "extras",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs after endObject, so if extras appears twice, the last value read is used.
    return ParallaxRbDto(
      extras = extras ?: throw Util.missingProperty("extras", "extras", reader)
    )
  }

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ParallaxRbDto").append(')') }

  /**
   * Writes every property under its JSON name, in the order fromJson reads them.
   */
  override fun toJson(writer: JsonWriter, value_: ParallaxRbDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("extras")
    extrasAdapter.toJson(writer, value_.extras)
    writer.endObject()
  }
}
