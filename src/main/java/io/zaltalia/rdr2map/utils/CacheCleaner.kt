/*
 * Empties the app's cache directory; nothing is done when listing it returns null.
 */
package io.zaltalia.rdr2map.utils

import io.zaltalia.rdr2map.App

object CacheCleaner {
    /** Deletes everything in the app's cache folder. */
    fun cleanRecursive() {
        App.get().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
