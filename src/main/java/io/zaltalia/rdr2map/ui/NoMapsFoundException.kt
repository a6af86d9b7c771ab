package io.zaltalia.rdr2map.ui

/** No map of the game data is allowed. */
object NoMapsFoundException : RuntimeException("No maps found")
