// Stand-in for Google Maps' LatLng (Play services are not served here).
package com.google.android.gms.maps.model

/**
 * Neither clamps latitude nor wraps longitude, as the Maps LatLng does.
 */
data class LatLng(val latitude: Double, val longitude: Double)
