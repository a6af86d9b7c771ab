package io.zaltalia.rdr2map.ui

import io.zaltalia.rdr2map.ui.base.BaseActivity

/**
 * The map screen. Its map view needs Google Maps, which is not served here, so it shows nothing
 * yet: what the map shows is kept by MapVisibilityManager from the store.
 */
class MapActivity : BaseActivity()
