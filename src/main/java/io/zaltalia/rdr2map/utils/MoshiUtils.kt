/*
 * Builds Moshi with the LatLng adapter first and the reflective Kotlin factory last, so specific
 * adapters, including any that callers add, take precedence.
 */
package io.zaltalia.rdr2map.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.zaltalia.rdr2map.model.LatLngJsonAdapter

object MoshiUtils {
    fun getMoshiBuilder(): Moshi.Builder {
        return Moshi.Builder()
                .add(LatLngJsonAdapter())
                .addLast(KotlinJsonAdapterFactory())
    }

    fun getMoshi(): Moshi {
        return getMoshiBuilder().build()
    }
}
