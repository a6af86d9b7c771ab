package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaItem(val type: String, val url: String) {
    companion object
}
