package com.syrino.android.features.midetec.api

import android.app.Activity
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * A green room: the waiting space before a live session, listed with the member's spaces. Its
 * only menu entry is "Hide", which leaves it.
 */
interface GreenRoom : OwnableSpace {
    /** Leaves the green room (from [activity]); [onSuccess] runs once left, [onError] gets the failure. */
    fun leave(activity: Activity?, onSuccess: MNAction?, onError: MNConsumer<Any>?)
}
