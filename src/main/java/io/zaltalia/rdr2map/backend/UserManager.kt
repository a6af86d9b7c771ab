/*
 * Tracks the signed-in user in a process-wide singleton. fetchUser loads the user for the stored
 * auth token through the API and caches it in currentUser. restoreSession runs that fetch and only
 * logs failures. isValid checks that the cached user still agrees with the token in Preferences.
 */
package io.zaltalia.rdr2map.backend

import io.reactivex.Completable
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.model.User
import io.zaltalia.rdr2map.utils.Preferences
import timber.log.Timber

/**
 * Holds the signed-in user: the one that the auth token stored in Preferences belongs to.
 */
class UserManager private constructor() {

    companion object {
        private val instance = UserManager()

        fun get(): UserManager = instance
    }

    /**
     * Written only by fetchUser, and null until a fetch succeeds.
     */
    var currentUser: User? = null
        private set

    val isLoggedIn: Boolean
        get() = currentUser != null

    /** The user held matches the stored token: none without a token, its owner with one. */
    val isValid: Boolean
        get() = if (hasSavedSession()) currentUser?.authToken == Preferences.instance.getAuthToken() else currentUser == null

    fun hasSavedSession(): Boolean = Preferences.instance.hasAuthToken()

    fun restoreSession() {
        // Errors are only logged, so a failed restore leaves currentUser as it was.
        fetchUser().subscribe({}, { Timber.d(it) })
    }

    /** With a stored token, fetches its user and keeps it; without one, completes with no user. */
    fun fetchUser(): Completable =
        if (hasSavedSession()) {
            // currentUser changes only on success; a failed request errors the Completable and
            // keeps the old value.
            ApiProvider.getApi().getUser().doOnSuccess { currentUser = it }.ignoreElement()
        } else {
            // Deferred: the user is cleared only when the Completable is subscribed, not when
            // fetchUser returns it.
            Completable.fromAction { currentUser = null }
        }
}
