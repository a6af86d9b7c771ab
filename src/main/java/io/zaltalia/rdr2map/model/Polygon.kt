package io.zaltalia.rdr2map.model

import com.google.android.gms.maps.model.LatLng

/** The area of a location, drawn on the map instead of a single point. */
data class Polygon(val locationId: Int, val points: List<LatLng>)
