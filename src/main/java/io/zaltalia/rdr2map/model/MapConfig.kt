/*
 * Adds a RemoteMapConfig to SkeletonMapConfig's id, title and url.
 */
package io.zaltalia.rdr2map.model

class MapConfig(
    id: Int,
    title: String,
    url: String,
    val remoteMapConfig: RemoteMapConfig): SkeletonMapConfig(id, title, url)
