/*
 * Turns the callback-based location suggestion request in NetworkPresenter into a suspend call.
 * The success callback and the failure callback each complete one CompletableDeferred, wrapping
 * their value in a SimpleResult. The caller suspends until one of them fires.
 */
package com.syrino.android.features.profile.service

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class LocationServiceImpl : LocationService {
  override suspend fun getLocations(query: String, page: Int, perPage: Int): SimpleResult<List<LocationData>, CommandError> {
    val deferred = CompletableDeferred<SimpleResult<List<LocationData>, CommandError>>()
    // The presenter takes the network id first and the query last, so the order differs from this
    // method's parameters.
    NetworkPresenter.getLocationSuggestions(
      MBApplication.getMainActivity(),
      Network.current().id,
      page,
      perPage,
      query,
      { deferred.complete(SimpleResult.Success(it)) },
      { deferred.complete(SimpleResult.Failure(it)) }
    )
    // If neither callback ever fires, this stays suspended until the coroutine is cancelled.
    return deferred.await()
  }
}
