// Stand-in for Play services' GooglePlayServicesUtil (not served here): services count as available
// unless a test sets `status` itself; the error dialog only names the status.
package com.google.android.gms.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

object GooglePlayServicesUtil {
    var status = ConnectionResult.SUCCESS

    @JvmStatic
    fun isGooglePlayServicesAvailable(context: Context): Int = status

    @JvmStatic
    fun getErrorDialog(status: Int, activity: Activity, requestCode: Int): Dialog =
        AlertDialog.Builder(activity).setMessage("Google Play services are unavailable ($status)").create()
}
