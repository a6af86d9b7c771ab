/*
 * Holds per-game settings and builds the registration link by appending "/register" to gameUrl.
 */
package io.zaltalia.rdr2map.model

class GameConfig(val gameId: Int, val proUpgradeSku: String, val apiBaseUrl: String,
                 val gameUrl: String, val showBackgroundTiles: Boolean = false,
                 val enabledMapIds: Set<Int>? = null) {
    fun getRegistrationUrl(): String {
        return gameUrl + "/register"
    }
}
