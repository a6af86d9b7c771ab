package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Exposes the adapter through Category's companion. Category must declare a companion object.
 */
fun Category.Companion.jsonAdapter(moshi: Moshi): JsonAdapter<Category> = CategoryJsonAdapter(moshi)
