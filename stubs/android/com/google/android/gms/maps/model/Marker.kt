// Stand-in for Google Maps' Marker (Play services are not served here): a map marker's state only.
package com.google.android.gms.maps.model

class Marker {
    var tag: Any? = null
    var isVisible: Boolean = true
    var alpha: Float = 1f

    /** Takes the marker off the map: it is never shown again. */
    fun remove() {
        // Only clears isVisible, whereas a Maps marker's remove takes it off its map.
        isVisible = false
    }
}
