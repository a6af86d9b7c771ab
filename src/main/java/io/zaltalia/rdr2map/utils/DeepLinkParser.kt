/*
 * Turns an incoming URI into a deep link: links outside the game URL become UnknownDeepLink, and
 * links under a configured map become LocationDeepLink or MapDeepLink. Any exception while parsing
 * is logged and returns null.
 */
package io.zaltalia.rdr2map.utils

import android.net.Uri
import io.zaltalia.rdr2map.AppConfig
import io.zaltalia.rdr2map.data.store.store
import timber.log.Timber

class DeepLinkParser {
    fun parseLink(uri: Uri): DeepLink? {
        return try {
            val uriStr = uri.toString()
            if (uriStr.startsWith(AppConfig.gameConfig.gameUrl)) {
                val maps = store.state.config.maps
                // The first map whose URL prefixes the link wins, so the order of the config
                // decides between overlapping prefixes.
                val map = maps.firstOrNull { uriStr.startsWith(it.url) }
                if (map == null) {
                    Timber.d("Couldn't find map for deep link: $uriStr")
                    return null
                }

                val locationIds = uri.getQueryParameter("locationIds")
                if (locationIds != null) {
                    // Only the first id is kept, so "locationIds=12,40" gives
                    // LocationDeepLink(12). A non-numeric entry throws, and the catch turns that
                    // into null.
                    val singleLocationId = locationIds.split(",").map { it.toInt() }.firstOrNull()
                    if (singleLocationId != null) {
                        LocationDeepLink(singleLocationId)
                    } else {
                        null
                    }
                } else {
                    MapDeepLink(map.id)
                }
            } else {
                UnknownDeepLink(uri)
            }
        } catch (error: Throwable) {
            Timber.d(error)
            null
        }
    }
}
