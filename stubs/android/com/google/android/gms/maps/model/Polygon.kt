// Stand-in for Google Maps' Polygon (Play services are not served here): a map polygon's state only.
package com.google.android.gms.maps.model

class Polygon {
    var tag: Any? = null
    var isVisible: Boolean = true
    var fillColor: Int = 0

    /** Takes the polygon off the map: it is never shown again. */
    fun remove() {
        // Only clears isVisible, whereas a Maps polygon's remove takes it off its map.
        isVisible = false
    }
}
