package com.syrino.android.features.profile.models

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.models.CustomField
import timber.log.Timber

/**
 * The custom fields of member [memberId] with their answers, loaded page by page. [isEditing] asks
 * for fields without answers too (the edit screen lists every question); [visibilityModel] says
 * which fields are shown; [useFullscreenDrilldown] opens a field's answers on their own screen;
 * [showAll] loads every page at once instead of one per "see more".
 */
class CustomFieldsPageableModel(
    val memberId: Long,
    val isEditing: Boolean,
    val visibilityModel: CustomFieldVisiblityType,
    val useFullscreenDrilldown: Boolean,
    val showAll: Boolean = false,
) : ListIndexablePageableModel<CustomField>() {

    private var page = 1
    private var perPage = DEFAULT_PER_PAGE
    /** The tag of the last [fetch], for the logs. */
    var lastFetchId: String? = null
        private set

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { loadPage(null) }
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItemId(item: CustomField): String = item.id.toString()

    override fun clear() {
        super.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }

    /** A new model for the same member and settings, with nothing loaded. */
    fun copy(): CustomFieldsPageableModel =
        CustomFieldsPageableModel(memberId, isEditing, visibilityModel, useFullscreenDrilldown, showAll)

    /**
     * Loads from the first page again; with [showAll], every page. [fetchId] tags the load in the
     * logs. Answers the result of the last page loaded.
     */
    suspend fun fetch(fetchId: String? = null): PageLoadResult {
        lastFetchId = fetchId
        Timber.d("Fetching custom fields of %s (%s)", memberId, fetchId)
        clear()
        var result = nextPageLoadStrategy.fetchMore()
        while (showAll && result is PageLoadResult.Success && result.hasNext) {
            result = nextPageLoadStrategy.fetchMore()
        }
        return result
    }

    /**
     * Loads the first page of [perPage] fields after clearing; true when it arrived, false after
     * [onError] got the failure.
     */
    suspend fun fetchFirstPage(perPage: Int, onError: MNConsumer<CommandError>): Boolean {
        clear()
        this.perPage = perPage
        return when (val result = nextPageLoadStrategy.fetchMore()) {
            is PageLoadResult.Error -> {
                MNCallback.safeInvoke(onError, result.error)
                false
            }
            else -> true
        }
    }

    private suspend fun loadPage(onError: MNConsumer<CommandError>?): PageLoadResult {
        var failure: CommandError? = null
        val list = NetworkPresenter.getMemberCustomFields(memberId, visibilityModel, isEditing, page, perPage, MNConsumer { failure = it })
        if (list == null) {
            val error = failure ?: CommandError.genericClientError("Custom fields could not be loaded")
            onError?.accept(error)
            return PageLoadResult.Error(error)
        }
        page++
        items += list.items.map { it.toCustomField() }
        return PageLoadResult.Success(list.size(), list.hasMoreItems())
    }

    companion object {
        private const val DEFAULT_PER_PAGE = 25
    }
}
