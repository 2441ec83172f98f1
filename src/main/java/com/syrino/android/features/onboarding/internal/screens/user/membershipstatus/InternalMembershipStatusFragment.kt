package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import app.onboarding.membership.MembershipStatusAction
import app.onboarding.membership.MembershipStatusConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The member's membership status for the bundle in [InternalOnboarding.paymentInfo] (see
 * [InternalMembershipStatusFragmentModel]): asked of the server when the page opens; the gates the
 * member waits on show in one line, then Done (back into the network) or Cancel (the cancel step).
 * Waiting on none, the member is routed by the status's problem.
 */
class InternalMembershipStatusFragment : FullComponentFragment() {

    val viewModel: InternalMembershipStatusFragmentModel by lazy { InternalMembershipStatusFragmentModel(this) }

    private val statusComponent = MembershipStatusAtAGlanceComponent()

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent.create(R.string.membership_status_title, TextStyle.TEXT_STYLE_TITLE_LARGE).withDefaultHorizontalMargins())
        addBodyComponent(statusComponent)
        val buttons = ContainerComponent(viewModel.contentView)
        buttons.addChild(ButtonComponent(ButtonModel().setButtonText(R.string.done)
            .setOnClickHandler { MembershipStatusAction(viewModel, 12).run() }).withBottomMarginRes(R.dimen.pixel_16dp))
        buttons.addChild(ButtonComponent(ButtonModel().setButtonText(R.string.cancel_progress_label)
            .setOnClickHandler { MembershipStatusConsumer(viewModel, 0).accept(it) }))
        addBodyComponent(buttons.withDefaultHorizontalMargins())
        viewModel.contentView.gone()
        InternalOnboarding.membershipStatus.refreshMembershipStatus(this, InternalOnboarding.paymentInfo.bundle.id, MNAction {
            // Waiting on no gates, the member goes on at once (into the network, or to take the plan).
            if (InternalOnboarding.membershipStatus.statusData.gatesStatus == null) {
                viewModel.handleProblem(InternalOnboarding.membershipStatus.problem)
                return@MNAction
            }
            statusComponent.model.statusText = InternalOnboarding.membershipStatus.statusText(this)
            statusComponent.model.markDirty()
            viewModel.contentView.show()
            renderAndPopulate()
        }, MembershipStatusConsumer(viewModel, 2))
    }
}
