/*
 * Moshi adapter methods that convert a LatLng to and from a two-number JSON array.
 */
package io.zaltalia.rdr2map.model

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** A LatLng is written as [latitude, longitude]. */
class LatLngJsonAdapter {
    /**
     * Numbers past the second are ignored; fewer than two throw IndexOutOfBoundsException.
     */
    @FromJson
    fun fromJson(json: List<Double>): LatLng = LatLng(json[0], json[1])

    @ToJson
    fun toJson(latLng: LatLng): List<Double> = listOf(latLng.latitude, latLng.longitude)
}
