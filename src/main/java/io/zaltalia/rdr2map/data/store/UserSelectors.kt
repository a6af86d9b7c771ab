/*
 * Read-only queries over AppState that scope user data to the selected map, plus one total across
 * all maps.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.Note

object UserSelectors {

    /**
     * getValue throws if the selected map has no entry; UserModule seeds one per game map.
     */
    fun isLocationFound(state: AppState, locationId: Int): Boolean {
        return state.userState.foundLocations
            .getValue(state.mapState.selectedMap)
            .contains(locationId)
    }

    fun getNotesForMap(state: AppState): List<Note> {
        val selectedMap = state.mapState.selectedMap
        return state.userState.notes.filter { it.mapId == selectedMap }
    }

    fun getFoundLocationsForMap(state: AppState): Set<Int> {
        return state.userState.foundLocations.getValue(state.mapState.selectedMap)
    }

    fun getTotalFoundLocations(state: AppState): Int {
        return state.userState.foundLocations.values.sumBy { it.size }
    }
}
