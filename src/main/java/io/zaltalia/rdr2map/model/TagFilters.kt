package io.zaltalia.rdr2map.model

/** Category id to the one tag id that its shown locations must carry. */
data class TagFilters(val tagFilters: Map<Int, Int>)
