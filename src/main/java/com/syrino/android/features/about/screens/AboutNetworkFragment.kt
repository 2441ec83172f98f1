package com.syrino.android.features.about.screens

import app.handlers.ViewActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.fragments.BaseInfoFragment

/**
 * The About screen of a network ([space]): its name, description and member count, its website
 * when it has one, and its hosts and moderators (the first ten, with "See all").
 */
class AboutNetworkFragment : BaseInfoFragment<AboutNetworkFragment>() {

    val space: Network
        get() = getArgumentSafe(ARGUMENT_SPACE, Network.current())

    override fun onSetupComponents() {
        super.onSetupComponents()
        addHeroComponent(
            LinkComponent(LinkModel().setTitle(space.name).setLeftAvatarUrl(space.lightAvatarUrl).setThemeContext(space))
                .withDefaultHorizontalMargins()
        )
        val card = addCardedComponent(space.name)
        if (space.description.isNotBlank()) {
            card.addChild(LinkComponent(LinkModel().setTitle(space.description)).withDefaultHorizontalMargins())
        }
        card.addChild(
            LinkComponent(LinkModel().setLeftIconPerson().setTitle(space.buildMemberCountText()).setThemeContext(space))
                .withDefaultHorizontalMargins()
        )
        if (space.companyUrl.isNotBlank() && !isLiteVersion()) {
            card.addChild(
                LinkComponent(
                    LinkModel().setLeftIconLink().setTitle(MNString.fromString(space.companyUrl)).setThemeContext(space)
                        .setOnClickHandler { space.launchCompanyUrl() }
                ).withDefaultHorizontalMargins()
            )
        }
        // Hosts and moderators: ViewActionConsumer kind 4 loads them into the consumer (an empty list on failure).
        // "See all" (SwitchedAction kind 1) lists the network's members narrowed to its hosts and moderators.
        ViewActionConsumer(this, 4).accept(MNConsumer<Any?> { items -> showHosts(items as List<*>, MemberQueryOptions.create("hosts_moderators"), 1) })
    }

    companion object {
        const val ARGUMENT_SPACE = "space"

        /** The About screen of [network]. */
        @JvmStatic
        fun create(network: Network): AboutNetworkFragment = AboutNetworkFragment().withArgs(ARGUMENT_SPACE to network)
    }
}
