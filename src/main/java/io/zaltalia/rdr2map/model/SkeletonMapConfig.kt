/*
 * Holds map configuration in two parts: the id, title and url here, and the bounds and tile URL
 * served by the backend in RemoteMapConfig.
 */
package io.zaltalia.rdr2map.model

import com.google.android.gms.maps.model.LatLng

open class SkeletonMapConfig(val id: Int, val title: String, val url: String)

/** The part of a map's configuration that comes from the backend. */
data class RemoteMapConfig(val bounds: List<LatLng>, val tileUrl: String)
