package com.syrino.android.features.onboarding.external.component

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import java.io.Serializable

/**
 * "Signed in as <e-mail>" line shown on membership screens; clicking it hands this model to
 * [onClicked] (which opens account management).
 */
class ExternalSignedInAsModel(var onClicked: MNConsumer<in ExternalSignedInAsModel>? = null) : Serializable {
    /** The signed-in member's e-mail address. */
    val email: String get() = User.current().email

    fun click() = MNCallback.safeInvoke(onClicked, this)
}
