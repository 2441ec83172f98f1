package com.syrino.android.features.about.screens

import app.handlers.ProgressButtonAction
import app.handlers.ViewActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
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
        ProgressButtonAction(this, hostFilter, 7).accept(MNConsumer<Any?> { items -> showHosts(items as List<*>, hostFilter, 0) })
        // Plans: ViewActionConsumer kind 3 loads the space's bundles into the consumer.
        ViewActionConsumer(this, 3).accept(MNConsumer<Any?> { items -> showBundles(items as List<*>) })
    }

    private fun showBundles(items: List<*>) {
        if (!isViewAvailable) return
        val bundles = items.filterIsInstance<BundleData>()
        if (bundles.isNotEmpty()) {
            val card: ContainerComponent = addCardedComponent(R.string.about_space_plans)
            bundles.forEach { bundle ->
                card.addChild(LinkComponent(LinkModel().setTitle(bundle.name).setSubtitle(bundle.pitch)).withDefaultHorizontalMargins())
            }
        }
        addBottomSpacer()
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
