/*
 * A user's text note on one map; its companion receives the jsonAdapter extension, which returns
 * NoteJsonAdapter.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class Note(val id: String, val mapId: Int, val text: String) {
    companion object
}

/**
 * Exposes NoteJsonAdapter through Note's companion object.
 */
fun Note.Companion.jsonAdapter(moshi: Moshi): JsonAdapter<Note> = NoteJsonAdapter(moshi)
