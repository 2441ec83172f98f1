package com.syrino.android.features.profile.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.service.LocationServiceImpl

/** Location suggestions (places) for a search [query], one page of [perPage] at a time. */
interface GetLocationsUseCase {
    suspend operator fun invoke(query: String, page: Int, perPage: Int): SimpleResult<List<LocationData>, CommandError>

    companion object {
        /** The use case backed by the server (`GetLocationsUseCase()`, as the location picker builds it). */
        operator fun invoke(): GetLocationsUseCase = GetLocationsUseCaseImpl(LocationServiceImpl())
    }
}
