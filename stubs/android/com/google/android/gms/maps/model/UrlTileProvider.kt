// Stand-in for Google Maps' UrlTileProvider (Play services are not served here): tiles of a given
// size whose images are fetched from the URL that a subclass gives.
package com.google.android.gms.maps.model

import java.net.URL

/**
 * There is no getTile here, so nothing fetches the URL, as the Maps class would.
 */
abstract class UrlTileProvider(val width: Int, val height: Int) {
    abstract fun getTileUrl(x: Int, y: Int, zoom: Int): URL
}
