package com.syrino.android.features.onboarding.external.component

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.models.strings.MNString
import java.io.Serializable

/** A "Continue with Google/Facebook/LinkedIn" button: its label, icon and click. */
class ExternalSocialSignInButtonModel(
    /** "google", "facebook" or "linkedin". */
    val provider: String,
    val buttonText: MNString,
    val iconResId: Int
) : Serializable {
    var onClickHandler: (() -> Unit)? = null
    var clickAnalyticsEventModel: ClickAnalyticsEventModel? = null
    var isBusy: Boolean = false

    fun click() {
        if (!isBusy) onClickHandler?.invoke()
    }
}
