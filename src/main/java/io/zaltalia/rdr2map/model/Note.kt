package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Note(val id: String, val mapId: Int, val text: String) {
    companion object
}
