/*
 * Reads and writes VerifyPurchaseRequestBody as a JSON object with two required string fields,
 * signature and data. fromJson matches each key against a prebuilt options table, fills local
 * variables, skips unknown keys, and throws JsonDataException if either field is absent or null.
 * toJson writes both fields in a fixed order and rejects a null body.
 */
package io.zaltalia.rdr2map.backend.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerifyPurchaseRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<VerifyPurchaseRequestBody>() {

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerifyPurchaseRequestBody)"
    }

    /**
     * selectName returns 0 for signature and 1 for data, following this order, so reordering these
     * names means changing the when branches as well.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("signature", "data")

    /**
     * nonNull makes a JSON null for either field throw instead of returning null, so both
     * properties end up as non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    override fun fromJson(reader: JsonReader): VerifyPurchaseRequestBody {
        var signature: String? = null
        var data: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> signature = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'signature' was null at ${reader.path}")
                1 -> data = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'data' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only after endObject, once the whole object has been consumed; for
        // example {"data":"x"} fails here because signature is missing.
        val sig =
            signature ?: throw JsonDataException("Required property 'signature' missing at ${reader.path}")
        val dat = data ?: throw JsonDataException("Required property 'data' missing at ${reader.path}")
        return VerifyPurchaseRequestBody(
            signature = sig,
            data = dat
        )
    }

    override fun toJson(writer: JsonWriter, value: VerifyPurchaseRequestBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("signature")
        stringAdapter.toJson(writer, value.signature)
        writer.name("data")
        stringAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
