/*
 * Read-only lookups over AppState. Most of them resolve against the currently selected map, so the
 * same id can give different results after a map switch.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.CategoryGroup
import io.zaltalia.rdr2map.model.Location

object MapSelectors {

    fun getCurrentGroups(state: AppState): List<CategoryGroup> =
            state.mapState.mapGroups.getValue(state.mapState.selectedMap)

    fun getCurrentCategories(state: AppState): List<Category> =
            state.mapState.mapCategories.getValue(state.mapState.selectedMap)

    /**
     * Returns the tag-filtered list, while getLocationsForMap returns every location of the map.
     */
    fun getCurrentLocations(state: AppState): List<Location> =
            state.mapState.currentMapLocations

    fun getLocationsForMap(state: AppState): List<Location> =
            state.mapState.mapLocations.getValue(state.mapState.selectedMap)

    /**
     * Throws when the id is absent. getCategoryForPanel returns null for the same case.
     */
    fun getCategory(state: AppState, id: Int): Category =
            state.mapState.categoryEntities.getValue(state.mapState.selectedMap)[id]!!

    fun getCategoryForPanel(state: AppState, id: Int): Category? =
            state.mapState.categoryEntities.getValue(state.mapState.selectedMap)[id]

    fun getLocation(state: AppState, locationId: Int): Location? =
            state.mapState.locationEntities[locationId]

    /**
     * Throws if the selected map has no category with this id.
     */
    fun getLocationsForCategory(state: AppState, id: Int): List<Location> =
            state.mapState.categoryEntities.getValue(state.mapState.selectedMap)[id].filteredSortedLocations

    /**
     * Subtracts the tag-filter exclusions, for example 10 locations with 3 excluded gives 7. A
     * category with no exclusions subtracts 0.
     */
    fun getLocationsCountForCategory(state: AppState, id: Int): Int =
            state.mapState.categoryEntities.getValue(state.mapState.selectedMap)[id].filteredSortedLocations.size - (state.mapState.excludedLocationCounts[id] ?: 0)
}
