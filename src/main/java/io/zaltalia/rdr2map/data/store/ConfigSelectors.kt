/*
 * Looks up a map's config by id; first throws NoSuchElementException when no map matches.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.MapConfig

object ConfigSelectors {
    fun getConfigForMap(state: AppState, mapId: Int): MapConfig {
        return state.config.maps.first { it.id == mapId }
    }
}
