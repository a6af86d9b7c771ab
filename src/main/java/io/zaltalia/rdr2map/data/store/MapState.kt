/*
 * Bundles the selected map, per-map groups, categories and locations, note and found-location
 * toggles, and exclusion and tag filter tables into one value.
 */
package io.zaltalia.rdr2map.data.store

import android.util.SparseArray
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.CategoryGroup
import io.zaltalia.rdr2map.model.Location

/**
 * As a data class, copy() yields a changed state, and equals compares every property, including
 * both SparseArray fields.
 */
data class MapState(
    val selectedMap: Int,
    val mapGroups: Map<Int, List<CategoryGroup>>,
    val mapCategories: Map<Int, List<Category>>,
    val mapLocations: Map<Int, List<Location>>,
    val isShowingNotes : Boolean,
    val isShowingFoundLocations: Boolean,
    val locationEntities: SparseArray<Location>,
    val categoryEntities: Map<Int, SparseArray<Category>>,
    val currentMapLocations: List<Location>,
    val excludedLocations: Set<Int>,
    val excludedLocationCounts: Map<Int, Int>,
    val tagFilters: Map<Int, Int>
)
