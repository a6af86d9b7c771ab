/*
 * A map location from the game data, linked at runtime to its category and its marker image.
 */
package io.zaltalia.rdr2map.model

data class Location(
    val id: Int,
    val mapId: Int,
    val categoryId: Int,
    val tags: List<Int> = emptyList(),
    val media: List<MediaItem> = emptyList()
) {
    /**
     * Transient fields stay out of serialization and are null until attach runs.
     */
    @Transient
    var category: Category? = null

    /** The asset path of the image its marker shows. */
    @Transient
    var markerName: String? = null

    fun attach(category: Category, markerName: String) {
        this.category = category
        this.markerName = markerName
    }
}
