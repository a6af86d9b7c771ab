package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Exposes NoteJsonAdapter through Note's companion object.
 */
fun Note.Companion.jsonAdapter(moshi: Moshi): JsonAdapter<Note> = NoteJsonAdapter(moshi)
