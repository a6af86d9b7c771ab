/*
 * Converts User to and from a JSON object with six snake_case keys. fromJson accepts the keys in
 * any order and skips unknown ones. It rejects an explicit null and requires all six keys before
 * building a User. toJson always writes all six keys in a fixed order. Nested values go through
 * adapters built once from the Moshi instance passed to the constructor.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
  /**
   * selectName returns a name's index in this list, and the when branches 0 to 5 in fromJson rely
   * on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "api_token", "locations",
      "is_pro", "tracked_category_ids", "notes")

  /**
   * nonNull() makes each of these adapters reject a JSON null instead of returning it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  /**
   * The boxed Integer type is used because a generic parameter can't be primitive, and this one
   * adapter serves both locations and tracked_category_ids.
   */
  private val setOfIntAdapter: JsonAdapter<Set<Int>> =
      moshi.adapter<Set<Int>>(Types.newParameterizedType(Set::class.java, Int::class.javaObjectType)).nonNull()

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

  private val listOfNoteAdapter: JsonAdapter<List<Note>> =
      moshi.adapter<List<Note>>(Types.newParameterizedType(List::class.java, Note::class.java)).nonNull()

  override fun fromJson(reader: JsonReader): User {
      // Every slot starts as null, so a slot still null after the loop means its key never
      // appeared.
      var id: Int? = null
      var authToken: String? = null
      var locations: Set<Int>? = null
      var isPro: Boolean? = null
      var trackedCategoryIds: Set<Int>? = null
      var notes: List<Note>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
            // If a key appears twice, the later value overwrites the earlier one.
            0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
            1 -> authToken = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'authToken' was null at ${reader.path}")
            2 -> locations = setOfIntAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'locations' was null at ${reader.path}")
            3 -> isPro = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'isPro' was null at ${reader.path}")
            4 -> trackedCategoryIds = setOfIntAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'trackedCategoryIds' was null at ${reader.path}")
            5 -> notes = listOfNoteAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'notes' was null at ${reader.path}")
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // The value must be consumed too, or the next hasNext call would land on the skipped
              // value instead of a name.
              reader.skipValue()
            }
        }
      }
      reader.endObject()
      // Arguments are checked in order, so input missing both locations and notes reports only
      // 'locations'.
      return User(
          id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
          authToken = authToken ?: throw JsonDataException("Required property 'authToken' missing at ${reader.path}"),
          locations = locations ?: throw JsonDataException("Required property 'locations' missing at ${reader.path}"),
          isPro = isPro ?: throw JsonDataException("Required property 'isPro' missing at ${reader.path}"),
          trackedCategoryIds = trackedCategoryIds ?: throw JsonDataException("Required property 'trackedCategoryIds' missing at ${reader.path}"),
          notes = notes ?: throw JsonDataException("Required property 'notes' missing at ${reader.path}")
      )
  }

  override fun toJson(writer: JsonWriter, value: User?) {
    // Throwing here keeps the adapter non-nullable, so callers needing null must wrap it.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, and empty sets and lists are still written.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("api_token")
    stringAdapter.toJson(writer, value.authToken)
    writer.name("locations")
    setOfIntAdapter.toJson(writer, value.locations)
    writer.name("is_pro")
    booleanAdapter.toJson(writer, value.isPro)
    writer.name("tracked_category_ids")
    setOfIntAdapter.toJson(writer, value.trackedCategoryIds)
    writer.name("notes")
    listOfNoteAdapter.toJson(writer, value.notes)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(User)"
}
