/*
 * A Moshi-serialized request body that pairs a purchase's signature with its data.
 */
package io.zaltalia.rdr2map.backend.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyPurchaseRequestBody(val signature: String, val data: String)
