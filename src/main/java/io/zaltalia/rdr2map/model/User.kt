/*
 * The signed-in user as the API's user endpoint returns it, parsed by Moshi.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val id: Int,
    val authToken: String,
    val locations: Set<Int>,
    val isPro: Boolean,
    val trackedCategoryIds: Set<Int>,
    val notes: List<Note>
)
