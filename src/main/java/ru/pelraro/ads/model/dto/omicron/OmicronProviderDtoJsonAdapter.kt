/*
 * Converts OmicronProviderDto to and from a JSON object with the keys type, placementId and
 * timeout, using Moshi. fromJson reads each known key into a nullable local, skips any other key,
 * and builds the DTO only after the object closes, so all three keys must be present and non-null.
 * toJson writes the same three keys. The String adapter serves both string fields, and the Int
 * adapter serves timeout.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OmicronProviderDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OmicronProviderDto>() {
  /**
   * selectName returns a name's index in this list, and the when branches 0, 1 and 2 depend on
   * that order, so reordering the names without renumbering the branches would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "placementId",
      "timeout")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val timeoutAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "timeout")

  public override fun fromJson(reader: JsonReader): OmicronProviderDto {
    var type: String? = null
    var placementId: String? = null
    var timeout: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is not an error here: its later value overwrites the earlier one before the
      // DTO is built.
      when (reader.selectName(options)) {
        0 -> {
          // type
          type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> {
          // placementId
          placementId = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placementId",
              "placementId", reader)
        }
        2 -> {
          // timeout
          timeout = timeoutAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout",
              "timeout", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the input leaves its local null and fails here with missingProperty,
    // while an explicit JSON null has already failed inside the loop with unexpectedNull.
    return OmicronProviderDto(
      type = type ?: throw Util.missingProperty("type", "type", reader),
      placementId = placementId ?: throw Util.missingProperty("placementId", "placementId",
          reader),
      timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader)
    )
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("OmicronProviderDto").append(')') }

  /**
   * Writes every property under its JSON name, in the order fromJson reads them.
   */
  override fun toJson(writer: JsonWriter, value_: OmicronProviderDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("placementId")
    typeAdapter.toJson(writer, value_.placementId)
    writer.name("timeout")
    timeoutAdapter.toJson(writer, value_.timeout)
    writer.endObject()
  }
}
