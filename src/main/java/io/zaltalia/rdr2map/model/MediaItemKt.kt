package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Exposes MediaItemJsonAdapter through MediaItem's companion object.
 */
fun MediaItem.Companion.jsonAdapter(moshi: Moshi): JsonAdapter<MediaItem> = MediaItemJsonAdapter(moshi)
