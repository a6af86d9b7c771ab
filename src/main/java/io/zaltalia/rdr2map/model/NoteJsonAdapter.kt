/*
 * Converts Note to and from JSON by hand with Moshi's streaming reader and writer, mapping the
 * JSON name map_id to mapId. fromJson gathers the three fields by name, skips unknown ones and
 * then requires all three. toJson writes them in a fixed order.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Maps the Note JSON object both ways; "map_id" is mapId.
 */
class NoteJsonAdapter(moshi: Moshi) : JsonAdapter<Note>() {
  /**
   * These positions are selectName's results: 0 for id, 1 for map_id and 2 for text.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "map_id", "text")

  /**
   * nonNull turns a JSON null into JsonDataException instead of a null result.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun fromJson(reader: JsonReader): Note {
      // The nullable locals record which fields have been seen.
      var id: String? = null
      var mapId: Int? = null
      var text: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
            // A later duplicate of a name overwrites the earlier value.
            0 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
            1 -> mapId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'mapId' was null at ${reader.path}")
            2 -> text = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'text' was null at ${reader.path}")
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // The value is skipped too, or the next read would start on it.
              reader.skipValue()
            }
        }
      }
      reader.endObject()
      // A missing field throws with the reader's path. For example, {"id":"a","text":"x"} fails on
      // mapId.
      return Note(
          id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
          mapId = mapId ?: throw JsonDataException("Required property 'mapId' missing at ${reader.path}"),
          text = text ?: throw JsonDataException("Required property 'text' missing at ${reader.path}")
      )
  }

  override fun toJson(writer: JsonWriter, value: Note?) {
    // Null input is rejected here rather than written as a JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("map_id")
    intAdapter.toJson(writer, value.mapId)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Note)"
}
