/*
 * Reduces user actions into an immutable UserState and builds its starting value from
 * UserManager's current user. Found locations are kept per map id, seeded with every game map so
 * that lookups by a game map id find a set. Each branch copies the collection it changes and
 * leaves the old state intact. The tracked-category and note branches act on whole collections,
 * regardless of map.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.model.User
import io.zaltalia.rdr2map.utils.update
import redux.api.Reducer

class UserModule(private val gameData: GameData, private val initialMapState: MapState) : Reducer<UserState> {
    override fun reduce(state: UserState, action: Any): UserState {
        return when (action) {
            is UserAction.SetUser -> {
                val user = action.user
                val foundLocations = splitFoundLocationsByMap(user)
                val trackedCategories = user?.trackedCategoryIds ?: emptySet<Int>()
                val notes = user?.notes ?: emptyList<Note>()
                state.copy(
                    user = user,
                    foundLocations = foundLocations,
                    trackedCategories = trackedCategories,
                    notes = notes
                )
            }
            is UserAction.MarkLocationFound -> {
                // Reads from the global store rather than from the reducer's input.
                val selectedMap = store.state.mapState.selectedMap
                // getValue throws if the selected map id was not among the game maps seeded at
                // setup.
                val foundLocations = state.foundLocations.getValue(selectedMap).toMutableSet()

                if (action.found) {
                    foundLocations.add(action.locationId)
                } else {
                    foundLocations.remove(action.locationId)
                }

                // A fresh outer map replaces only the selected map's entry; for example, marking 7
                // on map 2 leaves map 1's set untouched.
                state.copy(
                    foundLocations = state.foundLocations.toMutableMap()
                        .apply { set(selectedMap, foundLocations) }
                )
            }
            is UserAction.UnmarkLocationsFound -> {
                // Ids are removed from every map's set, not only the selected one, and ids not
                // present are ignored.
                val locationIds = action.locations.map { it.id }
                state.copy(
                    foundLocations = state.foundLocations.mapValues {
                        val newSet = it.value.toMutableSet()
                        newSet.removeAll(locationIds)
                        newSet
                    }
                )
            }
            is UserAction.AddTrackedCategory -> {
                state.copy(
                    trackedCategories = state.trackedCategories.toMutableSet()
                        .apply { add(action.categoryId) }
                )
            }
            is UserAction.RemoveTrackedCategory -> {
                state.copy(
                    trackedCategories = state.trackedCategories.toMutableSet()
                        .apply { remove(action.categoryId) }
                )
            }
            is UserAction.AddNote -> {
                state.copy(
                    notes = state.notes.toMutableList()
                        .apply { add(action.note) }
                )
            }
            is UserAction.EditNote -> {
                // Replaces the note whose id matches the edited one, using the update helper and
                // the id comparison given.
                state.copy(
                    notes = state.notes.toMutableList()
                        .apply { update(action.note) { old, new -> old.id == new.id } }
                )
            }
            is UserAction.DeleteNote -> {
                state.copy(
                    notes = state.notes.toMutableList()
                        .apply { removeAll { it.id == action.note.id } }
                )
            }
            else -> state
        }
    }

    /**
     * Same derivation as SetUser; a null current user gives an empty set per map, no tracked
     * categories and no notes.
     */
    fun getInitialState(): UserState {
        val user = UserManager.get().currentUser
        val foundLocations = splitFoundLocationsByMap(user)
        val trackedCategories = user?.trackedCategoryIds ?: emptySet<Int>()
        val notes = user?.notes ?: emptyList<Note>()
        return UserState(user, foundLocations, trackedCategories, notes)
    }

    // Groups the user's found location ids by the map each location belongs to
    private fun splitFoundLocationsByMap(user: User?): Map<Int, Set<Int>> {
        val map = LinkedHashMap<Int, MutableSet<Int>>()
        gameData.maps.forEach { map[it.id] = mutableSetOf() }

        // With maps 1 and 2 and user locations 5 and 9, where 5 is on map 1 and 9 is unknown to
        // locationEntities, the result is map 1 to {5} and map 2 to an empty set.
        user?.locations?.forEach { locationId ->
            val location = initialMapState.locationEntities[locationId]
            if (location != null) {
                map[location.mapId]?.add(locationId)
            }
        }

        return map
    }
}
