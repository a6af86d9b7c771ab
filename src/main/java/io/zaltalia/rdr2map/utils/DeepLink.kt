/*
 * Parsed deep-link targets: a location id, a map id, or an unrecognized Uri.
 */
package io.zaltalia.rdr2map.utils

import android.net.Uri

sealed class DeepLink

data class LocationDeepLink(val id: Int) : DeepLink()

data class MapDeepLink(val id: Int) : DeepLink()

data class UnknownDeepLink(val uri: Uri) : DeepLink()
