/*
 * Holds an Api instance as a public read-only property for callers.
 */
package io.zaltalia.rdr2map.domain

import io.zaltalia.rdr2map.backend.api.Api

class FoundLocationsUseCase(val api: Api)
