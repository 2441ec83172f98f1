package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.data.json.space.SegmentData

/** A space nobody owns or joins by hand (a segment, a location): members fall into it. */
interface NonOwnableSpace : Space {
    companion object {
        /** No space: an empty segment. */
        @JvmField
        val EMPTY: NonOwnableSpace = SegmentImpl(SegmentData())
    }
}
