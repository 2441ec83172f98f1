/*
 * Loads one page of segments for the model's current page and search term by turning the
 * callback-based network request into a suspend call. On success, it appends the mapped items to
 * the model and advances the model's page.
 */
package app.dalrono.paging

import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.dalrono.models.MemberCategoryPageableModel
import kotlinx.coroutines.CompletableDeferred

class MemberCategoryPageLoader(
    private val model: MemberCategoryPageableModel,
) {

    // region Public methods
    suspend fun load(): PageLoadResult {
        // Whichever callback the request calls completes this, and the await below suspends until
        // that happens.
        val deferred = CompletableDeferred<SimpleResult<ListData<SegmentData>, CommandError>>()

        NetworkPresenter.getSegments(
            FragmentNavigator.getSubscriptionHandler(),
            model.page,
            100,
            model.searchTerm,
            { deferred.complete(SimpleResult.Success(it)) },
            { deferred.complete(SimpleResult.Failure(it)) }
        )

        return when (val result = deferred.await()) {
            is SimpleResult.Success -> {
                // The page advances only on success, so a call after a failure requests the same
                // page again.
                model.page++
                model.items += result.data.items.map { SegmentImpl(it!!) }

                // hasNext is true whenever this page returned any items, so paging stops only
                // after an empty page.
                PageLoadResult.Success(
                    count = result.data.size(),
                    hasNext = result.data.isNotEmpty(),
                )
            }
            is SimpleResult.Failure -> PageLoadResult.Error(result.error)
        }
    }
    // endregion Public methods

}
