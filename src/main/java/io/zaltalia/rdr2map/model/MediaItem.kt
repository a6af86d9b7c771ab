/*
 * Media attached to a location, made of a type and a URL, with its JSON adapter exposed through
 * the companion.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class MediaItem(val type: String, val url: String) {
    /**
     * The companion is empty so the jsonAdapter extension has a receiver.
     */
    companion object
}

/**
 * Exposes MediaItemJsonAdapter through MediaItem's companion object.
 */
fun MediaItem.Companion.jsonAdapter(moshi: Moshi): JsonAdapter<MediaItem> = MediaItemJsonAdapter(moshi)
