/*
 * Reducer for the list of map configs; it returns the state unchanged for every action, so the
 * maps given at construction never change.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.MapConfig
import redux.api.Reducer

class ConfigModule(private val maps: List<MapConfig>) : Reducer<ConfigState> {
    override fun reduce(state: ConfigState, action: Any): ConfigState {
        return state
    }

    fun getInitialState(): ConfigState {
        return ConfigState(maps)
    }
}
