/*
 * Reads the app's settings afresh from system properties on every access, falling back to built-in
 * defaults when a property is unset.
 */
package io.zaltalia.rdr2map

import io.zaltalia.rdr2map.model.GameConfig

/**
 * The app's settings. Each is a system property, read when asked for, with the build's default:
 * api.base.url, nazar.base.url (the tag-filter backend), game.url (the game's web site), game.id,
 * app.mode and map.ids (a comma list of the allowed map ids; none set allows every map).
 */
class AppConfig(val mode: Int, val nazarBaseUrl: String) {

    /**
     * Delegates to gameConfig, so null here means no map is excluded.
     */
    val mapIds: Set<Int>?
        get() = gameConfig.enabledMapIds

    companion object {
        private fun setting(name: String, default: String): String = System.getProperty(name, default)

        /**
         * Built anew on each read, so a property set later is seen. For map.ids "1, 3" the split
         * gives "1" and " 3", which are trimmed to {1, 3}. An empty or blank list ends up empty
         * and becomes null. A non-numeric entry throws NumberFormatException.
         */
        val gameConfig: GameConfig
            get() = GameConfig(
                gameId = setting("game.id", "1").toInt(),
                proUpgradeSku = "pro_upgrade",
                apiBaseUrl = setting("api.base.url", "http://localhost:8080/api/"),
                gameUrl = setting("game.url", "http://localhost:8080/map"),
                enabledMapIds = setting("map.ids", "").split(',').filter { it.isNotBlank() }
                    .map { it.trim().toInt() }.toSet().ifEmpty { null })

        /**
         * Also built on each read; an app.mode that is not an Int throws NumberFormatException.
         */
        val instance: AppConfig
            get() = AppConfig(
                mode = setting("app.mode", "1").toInt(),
                nazarBaseUrl = setting("nazar.base.url", "http://localhost:8080/nazar/"))
    }
}
