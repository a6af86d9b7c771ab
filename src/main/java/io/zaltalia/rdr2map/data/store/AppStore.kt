/*
 * Creates the app's single Redux store once game data is loaded. The store is a package-wide
 * lateinit that selectors and other code read after setGameData has run.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.MapConfig
import redux.api.Reducer
import redux.api.Store
import redux.api.createStore

internal lateinit var store: Store<AppState>

/**
 * Lets callers check first, since reading `store` throws until it is assigned.
 */
fun isStoreInitialized(): Boolean = ::store.isInitialized

/**
 * Builds the three modules from the game data and sets `store`; every dispatch runs MapMiddleware
 * around the reducers.
 */
fun setGameData(gameData: GameData, maps: List<MapConfig>, initialMapId: Int) {
    val mapModule = MapModule(gameData, initialMapId)
    // UserModule is built from this initial map state, so the map module has to come first.
    val mapState = mapModule.getInitialState()
    val userModule = UserModule(gameData, mapState)
    val configModule = ConfigModule(maps)
    // Every action runs through all three module reducers, and each reducer sees only its own
    // slice.
    val reducer = Reducer<AppState> { state, action ->
        AppState(
            mapModule.reduce(state.mapState, action),
            userModule.reduce(state.userState, action),
            configModule.reduce(state.config, action))
    }
    // Calling setGameData again replaces the store, and the old state goes with it.
    store = createStore(reducer,
        AppState(mapState, userModule.getInitialState(), configModule.getInitialState()), MapMiddleware())
}
