/*
 * Parses the bundled polygons.json asset into polygons per map. loadPolygonsTask reads only when
 * it is called, so a caller can run it on a background thread.
 */
package io.zaltalia.rdr2map.domain

import com.squareup.moshi.JsonClass
import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.model.Polygon
import io.zaltalia.rdr2map.utils.MoshiUtils
import okio.buffer
import okio.source
import java.util.concurrent.Callable

/** The polygons of each map, keyed by the map id. */
@JsonClass(generateAdapter = true)
data class PolygonData(val maps: Map<String, List<Polygon>>)

/** Reads the polygon data bundled with the app. */
val loadPolygonsTask = Callable {
    App.get().assets.open("polygons.json").source().buffer().use {
        // A JSON null document makes the !! throw NullPointerException; use closes the stream
        // either way.
        MoshiUtils.getMoshi().adapter(PolygonData::class.java).fromJson(it)!!
    }
}
