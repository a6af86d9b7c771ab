/*
 * Tracks map markers and polygons, keyed by location id or note id, for later lookup and removal.
 * Each add call tags the object with its location id or note before storing it; clear takes every
 * stored object off the map, then empties the tables.
 */
package io.zaltalia.rdr2map.domain

import android.annotation.SuppressLint
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.utils.setLocation
import io.zaltalia.rdr2map.utils.setNote

class MarkerManager {
    @SuppressLint("UseSparseArrays")
    private val locationMarkers: HashMap<Int, Marker> = HashMap(1000)
    private val noteMarkers: HashMap<String, Marker> = HashMap(50)

    @SuppressLint("UseSparseArrays")
    private val locationPolygons: HashMap<Int, Polygon> = HashMap(30)

    /**
     * Removing before clearing keeps the references needed to take objects off the map.
     */
    fun clear() {
        this.locationMarkers.values.forEach { marker -> marker.remove() }
        this.noteMarkers.values.forEach { marker -> marker.remove() }
        this.locationPolygons.values.forEach { polygon -> polygon.remove() }

        this.locationMarkers.clear()
        this.noteMarkers.clear()
        this.locationPolygons.clear()
    }

    /**
     * An existing marker under the same id is replaced in the table but stays on the map.
     */
    fun addLocation(marker: Marker, location: Location) {
        marker.setLocation(location.id)
        locationMarkers[location.id] = marker
    }

    fun addLocationPolygon(polygon: Polygon, location: Location) {
        polygon.setLocation(location.id)
        locationPolygons[location.id] = polygon
    }

    fun getLocationMarker(id: Int): Marker? {
        return locationMarkers[id]
    }

    fun getLocationPolygon(id: Int): Polygon? {
        return locationPolygons[id]
    }

    fun addNote(marker: Marker, note: Note) {
        marker.setNote(note)
        noteMarkers[note.id] = marker
    }

    fun getNoteMarker(note: Note): Marker? {
        return noteMarkers[note.id]
    }

    fun removeNoteMarker(note: Note) {
        val marker = noteMarkers[note.id]
        marker?.remove()
        noteMarkers.remove(note.id)
    }

    /**
     * Returns a live view of the table, so later adds and removals show through it.
     */
    fun getAllNoteMarkers(): Collection<Marker> {
        return noteMarkers.values
    }
}
