package com.syrino.android.features.content.gifs.screens

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Pick a GIF for a draft: one cell per GIF found. The picked GIF is uploaded and attached to the
 * draft stored under the "draft_repo_key" argument; [selectionInProgress] keeps a second pick
 * out while one uploads.
 */
class GifPickerPopup : FullComponentFragment() {

    /** Set while a picked GIF uploads. */
    var selectionInProgress: Boolean = false

    /** The GIFs shown. */
    val items: MutableList<GifPickerItemModel> = mutableListOf()

    /** The key of the draft the GIF goes to. */
    val draftRepositoryKey: String get() = getArgumentSafe(ARG_DRAFT_KEY, "")

    /** Shows the GIFs of [page] after those shown. */
    fun showGifs(page: TenorGifData) {
        page.results.forEach { gif ->
            val model = GifPickerItemModel(gif)
            items.add(model)
            if (isViewAvailable) addBodyComponent(GifPickerItemComponent(model))
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        items.forEach { addBodyComponent(GifPickerItemComponent(it)) }
    }

    companion object {
        private const val ARG_DRAFT_KEY = "draft_repo_key"
        private const val ARG_ANALYTICS = "analytics_context"

        /** The picker for the draft stored under [draftRepositoryKey]. */
        @JvmStatic
        fun create(draftRepositoryKey: String, analyticsContext: AnalyticsContext?): GifPickerPopup =
            GifPickerPopup().withArgs(ARG_DRAFT_KEY to draftRepositoryKey, ARG_ANALYTICS to analyticsContext)
    }
}
