package com.syrino.android.features.onboarding.external.screens

import app.consumers.ShareLocationConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Share-location step: share the location (the member's city is kept) or skip. */
class ExternalShareLocationFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /** Shares the location; the screen sets its tap (ViewActionConsumer kind 14 asks for the permission). */
    val shareButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.share_location))
        markEnabled(true)
    }

    val skipButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.not_now))
        markEnabled(true)
    }

    init {
        val consumer = ShareLocationConsumer(this, 0)
        skipButton.setOnClickHandler { consumer.accept(skipButton) }
    }

    // region location permission
    /**
     * Asks for the location permission (for [fragment]'s screen): once granted, location sharing
     * is turned on and the location read; a known location is sent as the member's (on success
     * SwitchableAction 9 goes on, a failure goes to ShareLocationConsumer 1), else the strategy goes
     * on. Refused, the member is told the location is unavailable and stays here.
     */
    fun checkLocationPermission(fragment: SubscriptionHandler) {
        com.syrino.android.presenters.permission.DevicePermissionHandler.handlePermission(
            com.syrino.android.app.callbacks.MNConsumer<Boolean> { granted ->
                if (granted) {
                    com.syrino.android.app.utils.LocationTracker.enableLocationAndUpdate(com.syrino.android.app.callbacks.MNAction {
                        val location = com.syrino.android.app.utils.LocationTracker.lastLocation
                        if (location == null) goForward() else com.syrino.android.data.models.User.current().apply {
                            hasNewLocation = true; newLocationLatitude = location.latitude; newLocationLongitude = location.longitude
                        }.commitChanges(fragment, settings.callbacks.SwitchableAction(this, 9), ShareLocationConsumer(this, 1))
                    })
                } else {
                    com.syrino.android.ui.utils.DialogUtil.showError(R.string.error_gps_unavailable)
                }
            },
            com.syrino.android.presenters.permission.DevicePermissionHandler.Permission.LOCATION
        )
    }
    // endregion
}
