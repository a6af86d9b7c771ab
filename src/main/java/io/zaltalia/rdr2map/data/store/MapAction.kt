/*
 * Actions that change the map view. SetTagFilters pairs a category-to-tag map with the categories
 * whose filter changed, which MapMiddleware uses to mark found locations again.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.MapConfig

sealed class MapAction {
    class SwitchMap(val mapConfig: MapConfig) : MapAction()
    class SetCategoryVisible(val categoryId: Int, val visible: Boolean) : MapAction()
    class SetNotesVisible(val notesVisible: Boolean) : MapAction()
    class SetFoundLocationsVisible(val foundLocationsVisible: Boolean) : MapAction()
    class SetTagFilters(val tagFilters: Map<Int, Int>, val modifiedCategoryIds: Collection<Int>) : MapAction()
}
