/*
 * Holds the game content from the backend: its maps, each with bounds, a tile URL and grouped
 * categories of locations.
 */
package io.zaltalia.rdr2map.model

import com.google.android.gms.maps.model.LatLng

data class GameData(val maps: List<GameMap>)

/**
 * One map of the game: its page on the game's site (url), its bounds and tiles, and its categories.
 */
data class GameMap(
    val id: Int,
    val name: String,
    val url: String,
    val bounds: List<LatLng>,
    val tileUrl: String,
    val categoryGroups: List<CategoryGroup>
)

data class CategoryGroup(val categories: List<Category>)
