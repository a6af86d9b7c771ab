package io.zaltalia.rdr2map.utils

import com.squareup.moshi.Moshi
import io.zaltalia.rdr2map.model.LatLngJsonAdapter

object MoshiUtils {
    /**
     * Returns the builder rather than a Moshi, so callers can add more adapters before building.
     */
    fun getMoshiBuilder(): Moshi.Builder {
        return Moshi.Builder()
                .add(LatLngJsonAdapter())
    }

    fun getMoshi(): Moshi {
        return getMoshiBuilder().build()
    }
}
