/*
 * Supplies the fixed game id from its config and the map currently selected in the global store.
 */
package io.zaltalia.rdr2map.backend.api

import io.zaltalia.rdr2map.data.store.isStoreInitialized
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.model.GameConfig

class GameConfigProvider(private val gameConfig: GameConfig) {

  fun getGameId(): Int = gameConfig.gameId

  fun getCurrentMapId(): Int? =
      if (isStoreInitialized()) {
        store.state.mapState.selectedMap
      }
      else null
}
