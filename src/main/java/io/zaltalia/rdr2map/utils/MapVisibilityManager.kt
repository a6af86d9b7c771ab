/*
 * Applies visibility rules to the marker and polygon objects held by its MarkerManager. It reads
 * flags such as whether found locations and notes are shown from the global store. Only one
 * instance exists at a time; init creates it and isVisible tells whether init has run. The store
 * has to be set before the found-location and note methods run, because they read store.state.
 */
package io.zaltalia.rdr2map.utils

import io.zaltalia.rdr2map.data.store.UserSelectors
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.domain.MarkerManager
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.MapConfig
import io.zaltalia.rdr2map.model.Note

/**
 * Keeps the markers and polygons registered in its MarkerManager shown, hidden and dimmed to match
 * the store: a found location is dimmed, and hidden while found locations are hidden.
 */
class MapVisibilityManager private constructor(var mapConfig: MapConfig) {

    companion object {
        /**
         * The opacity of a found location's marker; unfound markers use 1.
         */
        const val FOUND_ALPHA = 0.4f
        const val POLYGON_FILL = 0x663F51B5
        const val FOUND_POLYGON_FILL = 0x229E9E9E

        /**
         * Reading this before init throws. Calling init again replaces the instance along with its
         * MarkerManager.
         */
        lateinit var instance: MapVisibilityManager
            private set

        val isVisible: Boolean
            get() = this::instance.isInitialized

        fun init(mapConfig: MapConfig) {
            instance = MapVisibilityManager(mapConfig)
        }
    }

    val markerManager = MarkerManager()

    /** The map's objects are cleared; the map screen registers those of the new map. */
    fun switchMap(mapConfig: MapConfig) {
        markerManager.clear()
        this.mapConfig = mapConfig
    }

    fun setLocationFound(locationId: Int, found: Boolean) {
        setLocationsFound(listOf(locationId), found)
    }

    fun setLocationsFound(locationIds: Collection<Int>, found: Boolean) {
        // A location being unmarked is always shown. A found one is shown only while found
        // locations are shown: with found true and the flag off, it is dimmed and also hidden.
        val shown = !found || store.state.mapState.isShowingFoundLocations
        locationIds.forEach { id ->
            markerManager.getLocationMarker(id)?.apply {
                alpha = if (found) FOUND_ALPHA else 1f
                isVisible = shown
            }
            markerManager.getLocationPolygon(id)?.apply {
                fillColor = if (found) FOUND_POLYGON_FILL else POLYGON_FILL
                isVisible = shown
            }
        }
    }

    fun unmarkLocationsFound(locations: List<Location>) {
        setLocationsFound(locations.map { it.id }, false)
    }

    fun setFoundLocationsVisible(visible: Boolean) {
        // Only the found locations of the selected map are changed, as UserSelectors reports them.
        UserSelectors.getFoundLocationsForMap(store.state).forEach { id ->
            markerManager.getLocationMarker(id)?.isVisible = visible
            markerManager.getLocationPolygon(id)?.isVisible = visible
        }
    }

    fun setNotesVisible(visible: Boolean) {
        markerManager.getAllNoteMarkers().forEach { it.isVisible = visible }
    }

    fun addNote(note: Note) {
        // A new note's marker follows the current notes flag.
        markerManager.getNoteMarker(note)?.isVisible = store.state.mapState.isShowingNotes
    }

    fun editNote(note: Note) {
        markerManager.getNoteMarker(note)?.setNote(note)
    }

    fun deleteNote(note: Note) {
        markerManager.removeNoteMarker(note)
    }
}
