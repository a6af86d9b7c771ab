/*
 * Checks marker image names against the asset listing under markers/, which is read once and
 * lazily; a null listing counts as no icons.
 */
package io.zaltalia.rdr2map.utils

import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.model.Category

/** Tells whether a marker image is among the app's assets under markers/. */
object MarkerIcons {
    private const val FOLDER = "markers"

    /** The bundled images do not change while the app runs: list them once. */
    private val icons: Set<String> by lazy { App.get().assets.list(FOLDER)?.toSet().orEmpty() }

    /** A category's icon is the image's asset path, markers/NAME. */
    fun hasIcon(category: Category): Boolean = hasIcon(category.icon.removePrefix("$FOLDER/"))

    /**
     * Matches the file name exactly, so a category icon markers/a.png is looked up as a.png.
     */
    fun hasIcon(name: String): Boolean = name in icons
}
