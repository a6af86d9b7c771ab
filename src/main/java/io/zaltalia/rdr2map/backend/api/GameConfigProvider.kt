package io.zaltalia.rdr2map.backend.api

import io.zaltalia.rdr2map.data.store.getStore
import io.zaltalia.rdr2map.data.store.isStoreReady
import io.zaltalia.rdr2map.model.GameConfig

class GameConfigProvider(private val gameConfig: GameConfig) {

  fun getGameId(): Int = gameConfig.gameId

  /**
   * Null until the store is ready, so early requests carry no map id.
   */
  fun getCurrentMapId(): Int? =
      if (isStoreReady()) {
        getStore().value.currentMap.id
      }
      else null
}
