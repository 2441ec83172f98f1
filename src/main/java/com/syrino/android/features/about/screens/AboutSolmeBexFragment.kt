package com.syrino.android.features.about.screens

import app.handlers.ProgressButtonAction
import app.handlers.ViewActionConsumer
import settings.callbacks.SwitchableAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.features.profile.screens.MultiActionCallback
import com.syrino.android.ui.fragments.BaseInfoFragment

/**
 * The About screen of a space ([space]): its name and description, its hosts (the first ten,
 * with "See all") and the plans (bundles) that give access to it.
 */
class AboutSolmeBexFragment : BaseInfoFragment<AboutSolmeBexFragment>() {

    /** The space described, from the arguments. */
    val space: SolmeBex
        get() = getArgumentSafe(ARGUMENT_SPACE, SolmeBex.EMPTY)

    private var bottomSpacerAdded = false

    override fun onSetupComponents() {
        super.onSetupComponents()
        bottomSpacerAdded = false
        val space = space
        addHeroComponent(
            LinkComponent(LinkModel().setTitle(space.name).setLeftAvatarUrl(space.avatarURL).setThemeContext(space))
                .withDefaultHorizontalMargins()
        )
        if (space.description.isNotBlank()) {
            addCardedComponent(space.name, LinkComponent(LinkModel().setTitle(space.description)).withDefaultHorizontalMargins())
        }
        // Hosts: ProgressButtonAction kind 7 loads them into the consumer (an empty list on failure).
        val hostFilter = MemberQueryOptions.create("hosts")
        ProgressButtonAction(this, hostFilter, 7).accept(MNConsumer<Any?> { items -> showHosts(items as List<*>, hostFilter, 0); showPlans() })
    }

    private fun showPlans() {
        if (!isViewAvailable) return
        // Plans, below the hosts: ViewActionConsumer kind 3 loads the space's bundles;
        // MultiActionCallback kind 1 puts their cards in place of the card's spinner, or drops the
        // card and ends the body (SwitchableAction 1) when there are none.
        val placeholder = PlaceholderComponent.darkSpinnerPlaceholder()
        val card: ContainerComponent = addCardedComponent(R.string.about_space_plans, placeholder)
        ViewActionConsumer(this, 3).accept(MultiActionCallback(card, placeholder, RecyclerComponent(RecyclerModel()), this, SwitchableAction(this, 1), 1))
    }

    /** Ends the body with a blank space so its last card clears the bottom of the screen (once). */
    fun addBottomSpacer() {
        if (bottomSpacerAdded || !isViewAvailable) return
        bottomSpacerAdded = true
        addBodyComponent(LinkComponent(LinkModel().setTitle("")).withVerticalMarginsRes(R.dimen.pixel_24dp))
    }

    companion object {
        const val ARGUMENT_SPACE = "space"

        /** The About screen of [space]. */
        @JvmStatic
        fun create(space: SolmeBex): AboutSolmeBexFragment = AboutSolmeBexFragment().withArgs(ARGUMENT_SPACE to space)
    }
}
