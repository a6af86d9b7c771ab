/*
 * Defines the immutable state tree of the Redux store. It has a map slice, a user slice and a
 * config slice, and each is rebuilt by its own module's reducer.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.MapConfig
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.model.User

data class AppState(val mapState: MapState, val userState: UserState, val config: ConfigState)

/** foundLocations maps each map id to the ids of its locations that the user found. */
data class UserState(
    val user: User?,
    val foundLocations: Map<Int, Set<Int>>,
    val trackedCategories: Set<Int>,
    val notes: List<Note>
)

/**
 * The map configurations the app may show.
 */
data class ConfigState(val maps: List<MapConfig>)
