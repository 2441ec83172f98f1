package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.CallbackDispatcher
import app.consumers.SwitchedBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.live.models.GlobalLiveSpaces
import kotlinx.coroutines.launch
import timber.log.Timber

/** The feed of the whole current network (every space's posts), with its live spaces row. */
class GlobalFeedFragment : BaseSpaceFeedFragment() {

    /** How many times the live spaces were asked for again (each live-space change asks once). */
    var liveSpacesRefreshCount: Int = 0
        private set

    /** The space this feed belongs to (the current network). */
    val primarySpaceContext: com.syrino.android.app.models.spaces.api.OwnableSpace
        get() = com.syrino.android.app.models.spaces.api.OwnableSpace.get(spaceId)

    /** The live spaces row above the posts: the network's running livestreams; a tap opens one. */
    val liveGallery = GlobalLiveGalleryComponent(GlobalLiveGalleryModel(GlobalLiveSpaces()))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        (super.onCreateView(inflater, container, savedInstanceState) as ViewGroup).apply {
            // The row is made once: a view made again for the feed shown again takes it over.
            val row = liveGallery.createView(inflater, this)
            (row.parent as? ViewGroup)?.removeView(row)
            addView(row.apply { visibility = View.GONE }, 0)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Live-space changes (GlobalLiveSpacesEvent) ask for the row again while the view exists.
        val handler = LiveSpacesEventHandler(this)
        viewLifecycleOwner.lifecycleScope.launch {
            MBApplication.eventBus.subscribe().collect { event -> if (event is Event) handler(event) }
        }
        loadLiveSpaces()
    }

    /** Reloads the feed's live spaces row and the feed itself. */
    fun refreshLiveSpaces() {
        liveSpacesRefreshCount++
        Feed.getFeedInstanceForSpace(spaceId)?.signalCollectionStale()
        if (view != null) {
            refresh()
            loadLiveSpaces()
        }
    }

    /**
     * Fetches the network's running live spaces into the row (binding.CallbackDispatcher 3), which
     * redraws them all (SwitchedBiConsumer 11) and shows only while one runs.
     */
    private fun loadLiveSpaces() {
        NetworkPresenter.getLiveSpaces(this, spaceId, MNConsumer { page ->
            val spaces = liveGallery.model.liveSpaces
            spaces.clear()
            CallbackDispatcher(spaces, 3).accept(page.items.map { LiveSpaceImpl(it) })
            if (liveGallery.hasView()) liveGallery.rootView.visibility = if (spaces.isEmpty()) View.GONE else View.VISIBLE
            SwitchedBiConsumer(liveGallery, liveGallery.model, 11).accept(null, null)
        }, MNConsumer { Timber.w("Live spaces not loaded: %s", it.message) })
    }

    companion object {
        @JvmStatic
        fun create(): GlobalFeedFragment = GlobalFeedFragment().apply {
            arguments = Bundle().apply { putLong(ARG_SPACE_ID, Network.current().id) }
        }
    }
}
