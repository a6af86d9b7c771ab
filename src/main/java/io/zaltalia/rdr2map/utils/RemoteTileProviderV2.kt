/*
 * Serves 256-pixel tiles from baseUrl in a zoom/x/y path with a configurable extension, for
 * example "3/5/2.png" when tileFormat is "png".
 */
package io.zaltalia.rdr2map.utils

import com.google.android.gms.maps.model.UrlTileProvider
import java.net.URL

class RemoteTileProviderV2(private val baseUrl: String, private val tileFormat: String) : UrlTileProvider(256, 256) {
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL {
        return URL("$baseUrl/$zoom/$x/$y.$tileFormat")
    }
}
