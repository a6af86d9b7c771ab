/*
 * Serves 256-pixel map tiles from baseUrl; zoom 3, x 5, y 2 becomes "3-5_2.jpg".
 */
package io.zaltalia.rdr2map.utils

import com.google.android.gms.maps.model.UrlTileProvider
import java.net.URL

class RemoteTileProvider(private val baseUrl: String) : UrlTileProvider(256, 256) {
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL {
        return URL("$baseUrl/$zoom-${x}_$y.jpg")
    }
}
