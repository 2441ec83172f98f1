/*
 * Builds the cancel step as two body components: a large title naming the bundle and a button
 * whose click goes through SwitchConsumer to the screen's model.
 */
package com.syrino.android.features.onboarding.internal.screens

import app.callbacks.SwitchConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The step that cancels the member's membership in progress for the bundle in
 * [InternalOnboarding.paymentInfo] (see [InternalCancelProgressFragmentModel]): its question and the
 * Cancel button (SwitchConsumer kind 15).
 */
class InternalCancelProgressFragment : FullComponentFragment() {

    /**
     * Created on first read with the fragment as its subscription handler; wiring the click in
     * onSetupComponents is what first reads it.
     */
    val viewModel: InternalCancelProgressFragmentModel by lazy { InternalCancelProgressFragmentModel(this) }

    val cancelButton: ButtonModel = ButtonModel().setButtonText(R.string.cancel_progress_label)

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The bundle name is read from InternalOnboarding.paymentInfo when setup runs.
        addBodyComponent(TextComponent.create(
            MNString.fromStringRes(R.string.cancel_progress_title_template, InternalOnboarding.paymentInfo.bundle.name),
            TextStyle.TEXT_STYLE_TITLE_LARGE).withDefaultHorizontalMargins().withBottomMarginRes(R.dimen.pixel_24dp))
        // The consumer gets both this fragment and the model.
        cancelButton.setOnClickHandler(SwitchConsumer(this, viewModel, 15))
        addBodyComponent(ButtonComponent(cancelButton).withDefaultHorizontalMargins())
    }
}
