/*
 * Builds and updates the map slice of the app state as a redux reducer. getInitialState walks the
 * category groups of each map once. It indexes categories per map and locations across all maps,
 * and it attaches each location to its category and marker icon. reduce then answers map actions
 * by returning copies of that state that switch the shown location list or recompute which
 * locations the tag filters hide.
 */
package io.zaltalia.rdr2map.data.store

import android.util.SparseArray
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.CategoryGroup
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.utils.MarkerIcons
import redux.api.Reducer
import timber.log.Timber

/**
 * initialMapId must equal the id of one of gameData.maps, or getInitialState throws.
 */
internal class MapModule(
        private val gameData: GameData,
        private val initialMapId: Int
) : Reducer<MapState> {

    override fun reduce(state: MapState, action: Any): MapState {
        return when (action) {
            is MapAction.SwitchMap -> {
                // Only the location list changes here: excludedLocations, their counts and
                // tagFilters carry over from the previous map without being recomputed.
                val selectedMap = action.mapConfig.id
                state.copy(
                        selectedMap = selectedMap,
                        currentMapLocations = state.mapLocations.getValue(selectedMap)
                )
            }

            is MapAction.SetCategoryVisible -> {
                state
            }

            is MapAction.SetNotesVisible -> {
                state.copy(
                        isShowingNotes = action.notesVisible
                )
            }

            is MapAction.SetFoundLocationsVisible -> {
                state.copy(
                        isShowingFoundLocations = action.foundLocationsVisible
                )
            }

            is MapAction.SetTagFilters -> {
                val tagFilters = action.tagFilters
                val excludedLocations = mutableSetOf<Int>()
                val excludedLocationCounts = mutableMapOf<Int, Int>()
                // A location is hidden when its category has a tag filter that the location doesn't carry
                val currentMapLocations = state.mapLocations.getValue(state.selectedMap).filter {
                    // tagFilters maps a category id to one required tag. With {5 to "x"}, a
                    // category-5 location tagged only "y" is dropped and counted, so the counts
                    // become {5 to 1}. Locations in categories with no filter always stay.
                    val requiredTagForCategory = tagFilters[it.categoryId]
                    if (requiredTagForCategory != null && !it.tags.contains(requiredTagForCategory)) {
                        excludedLocations += it.id
                        excludedLocationCounts[it.categoryId] = (excludedLocationCounts[it.categoryId] ?: 0) + 1
                        false
                    } else {
                        true
                    }
                }

                // The Category objects stored in categoryEntities are changed in place, so every
                // state that holds them sees the change. The !! throws if an id is not a category
                // of the selected map.
                action.modifiedCategoryIds.forEach {
                    state.categoryEntities.getValue(state.selectedMap)[it]!!.visible = true
                }

                state.copy(
                        currentMapLocations = currentMapLocations,
                        excludedLocations = excludedLocations,
                        excludedLocationCounts = excludedLocationCounts,
                        tagFilters = tagFilters
                )
            }

            else -> state
        }
    }

    /**
     * Reads gameData only through constructor fields, so it can be called before any action is
     * reduced.
     */
    fun getInitialState(): MapState {
        val categories = mutableMapOf<Int, SparseArray<Category>>()
        // One array holds locations from every map, keyed by location id, so a later put with the
        // same id replaces the earlier entry.
        val locations = SparseArray<Location>(1400)

        val mapGroups = mutableMapOf<Int, List<CategoryGroup>>()
        val mapCategories = mutableMapOf<Int, List<Category>>()
        val mapLocations = mutableMapOf<Int, List<Location>>()
        gameData.maps.forEach { map ->
            val groups = map.categoryGroups
            mapGroups[map.id] = groups

            val allCategories = groups.flatMap { it.categories }
            val size = allCategories.size
            val categoryArray = SparseArray<Category>(size)
            val mapLocationList = mutableListOf<Location>()
            for (i in 0 until size) {
                val category = allCategories[i]
                // Categories without a known icon fall back to the default marker, which is logged
                // rather than treated as an error.
                val markerName = if (MarkerIcons.hasIcon(category)) {
                    category.icon
                } else {
                    Timber.d("No icon found for: ${category.name}")
                    "markers/marker-default.png"
                }

                categoryArray.put(category.id, category)

                category.filteredSortedLocations.forEach {
                    // Each location is attached before it is indexed, so both locationEntities and
                    // mapLocations hold locations that already carry their category and marker
                    // name.
                    it.attach(category, markerName)
                    locations.put(it.id, it)
                    mapLocationList += it
                }
            }

            categories[map.id] = categoryArray
            mapCategories[map.id] = allCategories
            mapLocations[map.id] = mapLocationList
        }

        // Runs after the loop, so the fallback name above may already be assigned by the time a
        // missing default icon throws here.
        if (!MarkerIcons.hasIcon("marker-default.png")) {
            throw IllegalStateException("No default icon found!")
        }

        // first throws if no map has initialMapId.
        val initialMapData = gameData.maps.first { it.id == initialMapId }

        return MapState(
                selectedMap = initialMapId,
                mapGroups = mapGroups,
                mapCategories = mapCategories,
                mapLocations = mapLocations,
                isShowingFoundLocations = true,
                isShowingNotes = false,
                locationEntities = locations,
                categoryEntities = categories,
                currentMapLocations = mapLocations[initialMapData.id]!!,
                excludedLocations = setOf(),
                excludedLocationCounts = mapOf(),
                tagFilters = mapOf()
        )
    }

}
