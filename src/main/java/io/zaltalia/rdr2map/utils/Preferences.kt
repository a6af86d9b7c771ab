/*
 * Reads and writes a search-visibility flag and an auth token in the app's default shared
 * preferences, through one shared instance.
 */
package io.zaltalia.rdr2map.utils

import android.preference.PreferenceManager
import io.zaltalia.rdr2map.App

class Preferences {
    companion object {
        private const val KEY_SHOW_SEARCH = "KEY_SHOW_SEARCH"
        private const val KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN"
        val instance = Preferences()
    }

    /**
     * App.get() must be ready when instance is first accessed, because the companion creates it
     * eagerly.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(App.get())

    fun setShowSearch(showSearch: Boolean) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putBoolean(KEY_SHOW_SEARCH, showSearch).apply()
    }

    fun shouldShowSearch(): Boolean {
        // Search shows until setShowSearch stores a value.
        return prefs.getBoolean(KEY_SHOW_SEARCH, true)
    }

    fun hasAuthToken(): Boolean {
        // Stays true from setAuthToken until deleteAuthToken.
        return prefs.contains(KEY_AUTH_TOKEN)
    }

    fun getAuthToken(): String? {
        return prefs.getString(KEY_AUTH_TOKEN, null)
    }

    fun setAuthToken(authToken: String) {
        prefs.edit().putString(KEY_AUTH_TOKEN, authToken).apply()
    }

    fun deleteAuthToken() {
        prefs.edit().remove(KEY_AUTH_TOKEN).apply()
    }
}
