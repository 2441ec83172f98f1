package com.syrino.android.data.models

import java.io.Serializable

/** A video to play: the space it belongs to and its asset on the server. */
data class VideoSource(val spaceId: Long, val videoAssetId: Long) : Serializable
