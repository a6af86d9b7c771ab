/*
 * Request body whose location ids are written as the JSON array under "locations"; duplicate ids
 * collapse in the Set.
 */
package io.zaltalia.rdr2map.backend.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdateFoundLocationsBody(
        @Json(name = "locations")
        val locations: Set<Int>
)
