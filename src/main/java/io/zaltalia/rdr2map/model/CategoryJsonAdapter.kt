/*
 * Converts Category to and from JSON by hand with Moshi's streaming reader and writer. fromJson
 * matches each field name against a prepared options table, decodes the value with an adapter for
 * its type and skips unknown names. Only after the object closes does it check that every required
 * field appeared. toJson writes the six fields in a fixed order. The companion extension lets
 * Category.jsonAdapter(moshi) return this class.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Maps the Category JSON object both ways; "is_pro" is isPro.
 */
class CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Category>() {
  /**
   * The order of names fixes the indices that selectName returns: 0 is id and 5 is locations.
   * Reordering them means changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "icon", "is_pro", "tags",
      "locations")

  /**
   * nonNull makes these adapters reject a JSON null with JsonDataException.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

  /**
   * Int::class.javaObjectType gives java.lang.Integer, the boxed type a List element needs.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType)).nonNull()

  private val listOfLocationAdapter: JsonAdapter<List<Location>> =
      moshi.adapter<List<Location>>(Types.newParameterizedType(List::class.java, Location::class.java)).nonNull()

  override fun fromJson(reader: JsonReader): Category {
      // Each field starts as null, so a missing name can be told apart from one that was read.
      var id: Int? = null
      var name: String? = null
      var icon: String? = null
      var isPro: Boolean? = null
      var tags: List<Int>? = null
      var locations: List<Location>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        // selectName returns -1 for any name outside options.
        when (reader.selectName(options)) {
            // A repeated name overwrites the earlier value, so the last one wins.
            0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
            1 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
            2 -> icon = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'icon' was null at ${reader.path}")
            3 -> isPro = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'isPro' was null at ${reader.path}")
            4 -> tags = listOfIntAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'tags' was null at ${reader.path}")
            5 -> locations = listOfLocationAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'locations' was null at ${reader.path}")
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // Both the name and its value are skipped, which leaves the reader on the next name.
              reader.skipValue()
            }
        }
      }
      reader.endObject()
      // Any field that was never seen throws here with the reader's path. For example, an object
      // without is_pro fails on isPro.
      return Category(
          id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
          name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
          icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}"),
          isPro = isPro ?: throw JsonDataException("Required property 'isPro' missing at ${reader.path}"),
          tags = tags ?: throw JsonDataException("Required property 'tags' missing at ${reader.path}"),
          locations = locations ?: throw JsonDataException("Required property 'locations' missing at ${reader.path}")
      )
  }

  override fun toJson(writer: JsonWriter, value: Category?) {
    if (value == null) {
      // Null is refused; a nullSafe wrapper writes a JSON null instead.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    // The JSON name is is_pro, not the property name, and it matches what fromJson reads.
    writer.name("is_pro")
    booleanAdapter.toJson(writer, value.isPro)
    writer.name("tags")
    listOfIntAdapter.toJson(writer, value.tags)
    writer.name("locations")
    listOfLocationAdapter.toJson(writer, value.locations)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Category)"
}

/**
 * Exposes the adapter through Category's companion. Category must declare a companion object.
 */
fun Category.Companion.jsonAdapter(moshi: Moshi): JsonAdapter<Category> = CategoryJsonAdapter(moshi)
