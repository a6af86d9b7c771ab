/*
 * A category of map locations, parsed from JSON, that also carries visibility state set at
 * runtime.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
    val id: Int,
    val name: String,
    val icon: String,
    val isPro: Boolean,
    val tags: List<Int>,
    val locations: List<Location>
) {
    /**
     * Not read from the JSON; false until something sets it.
     */
    var visible: Boolean = false

    /**
     * Sorted by id on the first read, and that list is reused afterwards.
     */
    val filteredSortedLocations: List<Location> by lazy { locations.sortedBy { it.id } }

    companion object
}
