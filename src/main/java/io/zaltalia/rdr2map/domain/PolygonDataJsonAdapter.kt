/*
 * Converts PolygonData to and from JSON as an object with one required field, maps, from string
 * keys to polygon lists. Reading delegates the map to a Moshi adapter built from the parameterized
 * type; writing emits the same single field.
 */
package io.zaltalia.rdr2map.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.zaltalia.rdr2map.model.Polygon

class PolygonDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PolygonData>() {
    /**
     * Lets selectName match the only known key, maps, as index 0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("maps")

    private val mapOfStringListOfPolygonAdapter: JsonAdapter<Map<String, List<Polygon>>> =
        moshi.adapter<Map<String, List<Polygon>>>(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Types.newParameterizedType(List::class.java, Polygon::class.java)
            )
        ).nonNull()

    override fun toString(): String = "GeneratedJsonAdapter(PolygonData)"

    /**
     * Unknown keys are skipped; if maps never appears, the call throws after the object closes.
     */
    override fun fromJson(reader: JsonReader): PolygonData {
        var maps: Map<String, List<Polygon>>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for maps and -1 for any other key; a repeated maps key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    maps = mapOfStringListOfPolygonAdapter.fromJson(reader)
                    if (maps == null) {
                        throw JsonDataException(
                            "Non-null value 'maps' was null at ${reader.path}"
                        )
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PolygonData(
            maps = maps ?: throw JsonDataException("Required property 'maps' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: PolygonData?) {
        // A null value throws; wrapping with nullSafe lets callers write JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("maps")
        mapOfStringListOfPolygonAdapter.toJson(writer, value.maps)
        writer.endObject()
    }
}
