// Stand-in for Google Maps' MapsInitializer (Play services are not served here): there is no map
// renderer to prepare, so it answers success.
package com.google.android.gms.maps

import android.content.Context
import com.google.android.gms.common.ConnectionResult

object MapsInitializer {
    @JvmStatic
    fun initialize(context: Context): Int = ConnectionResult.SUCCESS
}
