/*
 * Moshi adapter for UpdateFoundLocationsBody. It reads a JSON object, keeps only the "locations"
 * field and skips every other name. It writes the object back with that single field. The nested
 * set of ints is handled by an adapter built from the supplied Moshi instance.
 */
package io.zaltalia.rdr2map.backend.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class UpdateFoundLocationsBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdateFoundLocationsBody>() {
  /**
   * Index 0 here is the `0` branch in `fromJson`, so the order of names must match those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("locations")

  /**
   * `nonNull` makes a JSON null for the set fail inside the adapter, so the elvis throw below acts
   * only as a fallback.
   */
  private val setOfIntAdapter: JsonAdapter<Set<Int>> =
      moshi.adapter<Set<Int>>(Types.newParameterizedType(Set::class.java, Int::class.javaObjectType))
          .nonNull()

  override fun fromJson(reader: JsonReader): UpdateFoundLocationsBody {
    var locations: Set<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // `selectName` returns 0 for "locations" and -1 for any other key. If the key appears twice,
      // the last value wins.
      when (reader.selectName(options)) {
        0 -> locations = setOfIntAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'locations' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no "locations" key ends with `locations` still null and throws here. An empty
    // array is accepted as an empty set.
    return UpdateFoundLocationsBody(
        locations = locations
            ?: throw JsonDataException("Required property 'locations' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: UpdateFoundLocationsBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locations")
    // The set adapter writes the ids as a JSON array, e.g. setOf(3, 7) becomes [3,7].
    setOfIntAdapter.toJson(writer, value.locations)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UpdateFoundLocationsBody)"
}
