/*
 * Applies the visible side effects of map and user actions to the MapVisibilityManager singleton.
 * Each action first passes down the chain, so the store state is already reduced when the side
 * effect runs, and the result from next is returned unchanged. Actions without a branch pass
 * through with no side effect.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.utils.MapVisibilityManager
import redux.api.Dispatcher
import redux.api.Store
import redux.api.enhancer.Middleware

class MapMiddleware : Middleware<AppState> {
    override fun dispatch(
        store: Store<AppState>,
        next: Dispatcher,
        action: Any
    ): Any {
        // Because the action is reduced first, store.state below already reflects it, such as the
        // new tag filters of SetTagFilters.
        val resp = next.dispatch(action)

        // handle side effects after the action is reduced
        when (action) {
            is MapAction.SwitchMap -> MapVisibilityManager.instance.switchMap(action.mapConfig)
            is MapAction.SetNotesVisible -> MapVisibilityManager.instance.setNotesVisible(action.notesVisible)
            is MapAction.SetFoundLocationsVisible -> MapVisibilityManager.instance.setFoundLocationsVisible(action.foundLocationsVisible)
            is MapAction.SetTagFilters -> {
                // Un-mark every found location of the selected map, then mark again those outside
                // modifiedCategoryIds and those that correspond to currently selected tags
                val currentFoundLocationIds = UserSelectors.getFoundLocationsForMap(store.state)
                MapVisibilityManager.instance.setLocationsFound(currentFoundLocationIds, false)
                val modifiedCategories = action.modifiedCategoryIds.toSet()
                // Example: found ids {1,2}, modified categories {5} and tagFilters {5→7}. Location
                // 1 in category 3 is marked again because its category is unmodified, while
                // location 2 in category 5 is marked again only if its tags contain 7.
                val locationsToMark = MapSelectors.getLocationsForMap(store.state).filter {
                    // A modified category with no entry in tagFilters marks nothing.
                    currentFoundLocationIds.contains(it.id) && (!modifiedCategories.contains(it.categoryId) || (action.tagFilters[it.categoryId]?.let { tag -> it.tags.contains(tag) } ?: false))
                }
                MapVisibilityManager.instance.setLocationsFound(locationsToMark.map { it.id }, true)
            }
            is UserAction.AddNote -> MapVisibilityManager.instance.addNote(action.note)
            is UserAction.EditNote -> MapVisibilityManager.instance.editNote(action.note)
            is UserAction.DeleteNote -> MapVisibilityManager.instance.deleteNote(action.note)
            is UserAction.MarkLocationFound -> MapVisibilityManager.instance.setLocationFound(action.locationId, action.found)
            is UserAction.UnmarkLocationsFound -> MapVisibilityManager.instance.unmarkLocationsFound(action.locations)
        }

        return resp
    }
}
