// Stand-in for Play services' ConnectionResult (not served here): the status code the app checks.
package com.google.android.gms.common

/**
 * Only SUCCESS exists here; the Play services class also has the error codes.
 */
class ConnectionResult {
    companion object {
        const val SUCCESS = 0
    }
}
