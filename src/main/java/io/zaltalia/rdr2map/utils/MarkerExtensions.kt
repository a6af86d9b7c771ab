/*
 * Stores a location id or a Note in the tag of a map Marker or Polygon, and reads it back, looking
 * ids up in the store's location entities.
 */
package io.zaltalia.rdr2map.utils

import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.Note

fun Marker.setLocation(id: Int) {
    tag = id
}

fun Marker.getLocation(): Location {
    // The cast throws if the tag holds a Note or nothing, so call this only on markers tagged
    // through setLocation.
    return store.state.mapState.locationEntities[tag as Int]
}

fun Polygon.setLocation(id: Int) {
    tag = id
}

fun Polygon.getLocation(): Location {
    return store.state.mapState.locationEntities[tag as Int]
}

fun Marker.setNote(note: Note) {
    tag = note
}

fun Marker.getNote(): Note {
    return tag as Note
}
