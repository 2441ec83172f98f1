/*
 * Wraps a SegmentData record and exposes its fields through the Segment interface by reading the
 * backing record on every access, so all values change as soon as the record is replaced. refresh
 * and applyFetchedData swap in newly fetched data, store the segment in Spaces, then notify
 * data-binding observers and run the success action, in that order. The two factory methods build
 * custom segments from a blank record, which stay valid through isCustom even when that record is
 * empty. siloName is the one value not taken from the record.
 */
package com.syrino.android.app.models.spaces

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.constants.CustomFieldResponseType
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * spaceData is a var so that a fetch can replace it in place; the same SegmentImpl object keeps
 * its identity in the Spaces cache and for observers.
 */
class SegmentImpl(private var spaceData: SegmentData): BaseObservable(), Segment {
  companion object {
    /**
     * Only title and response type are set on a fresh SegmentData, so every other getter returns
     * whatever SegmentData defaults to; isCustom is set after construction because it is not a
     * constructor parameter.
     */
    fun createCustom(title: String, type: CustomFieldResponseType): SegmentImpl {
      return SegmentData()
        .apply {
          this.title = title
          this.customFieldResponseType = type
        }
        .let(::SegmentImpl)
        .apply { isCustom = true }
    }

    fun createCustomMemberCategory(title: String): SegmentImpl {
      return SegmentData()
        .apply {
          this.title = title
        }
        .let(::SegmentImpl)
        .apply { isCustom = true }
    }

    /** Puts fetched [data] into [segment], caches it and runs [onSuccess]. */
    @JvmStatic
    fun applyFetchedData(segment: SegmentImpl, onSuccess: MNAction?, data: SegmentData) {
      // The data is swapped before Spaces.cache and notifyChange so that both the cache check and
      // observers read the new values; onSuccess may be null.
      segment.spaceData = data
      Spaces.cache(segment)
      segment.notifyChange()
      com.syrino.android.app.callbacks.MNCallback.safeInvoke(onSuccess)
    }
  }

  override val type: String = "Segment"
  override var isCustom: Boolean = false
    private set

  /**
   * A custom segment built by the factories counts as valid even while its record is empty.
   */
  override fun isValid(): Boolean = spaceData.isNotEmpty() || isCustom

  override fun refresh(
    handler: SubscriptionHandler?,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    // The fetch uses the current id, so on a custom segment it asks for whatever id the blank
    // record carries.
    NetworkPresenter.getSegment(
      handler,
      id,
      { data ->
        // Replace the backing data with the fetched segment and re-cache it
        spaceData = data
        Spaces.cache(this)
        notifyChange()
        onSuccess.run()
      },
      onError
    )
  }

  override val avatarURL: String
    get() = spaceData.avatarURL

  override val createdAt: String
    get() = spaceData.createdAt

  override val creatorId: Long
    get() = spaceData.creatorId

  override val customFieldResponseType: CustomFieldResponseType?
    get() = spaceData.customFieldResponseType

  override val description: String
    get() = spaceData.description

  override val id: Long
    get() = spaceData.id

  override val lastActivityAt: String
    get() = spaceData.lastActivityAt

  override val location: String
    get() = spaceData.location

  override val memberCount: Int
    get() = spaceData.memberCount

  override val name: String
    get() = spaceData.title

  /**
   * Taken from the intermediate network rather than from spaceData, so every segment reports the
   * same silo name.
   */
  override val siloName: MNString
    get() = Network.intermediate(true).segmentSiloName

  override val theme: ThemeData
    get() = spaceData.theme

  override val title: String
    get() = spaceData.title

  override val updatedAt: String
    get() = spaceData.updatedAt
}
