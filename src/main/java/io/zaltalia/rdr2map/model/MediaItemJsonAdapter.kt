/*
 * Converts MediaItem to and from JSON with Moshi's streaming API. fromJson collects type and url
 * by name, skips unknown names and then requires both; toJson writes them in order.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Maps the MediaItem JSON object both ways.
 */
class MediaItemJsonAdapter(moshi: Moshi) : JsonAdapter<MediaItem>() {
  /**
   * These positions are what selectName returns: 0 for type and 1 for url.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun fromJson(reader: JsonReader): MediaItem {
      // Both stay null until read, so a missing field is caught after the loop.
      var type: String? = null
      var url: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
            // A repeated name overwrites the earlier value.
            0 -> type = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
            1 -> url = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // Skipping the value as well keeps the reader on the next name.
              reader.skipValue()
            }
        }
      }
      reader.endObject()
      // For example, {"type":"image"} on its own fails here on url.
      return MediaItem(
          type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}"),
          url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}")
      )
  }

  override fun toJson(writer: JsonWriter, value: MediaItem?) {
    if (value == null) {
      // Null input is rejected; wrap the adapter with nullSafe to write a JSON null.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MediaItem)"
}
