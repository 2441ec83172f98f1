package com.syrino.android.features.about.screens

import app.dispatch2.SwitchedAction
import app.handlers.ViewActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.MemberData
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
                    (LinkModel().setLeftIconLink().setTitle(MNString.fromString(space.companyUrl)).setThemeContext(space) as LinkModel)
                        .setOnClickHandler { space.launchCompanyUrl() }
                ).withDefaultHorizontalMargins()
            )
        }
        // Hosts and moderators: ViewActionConsumer kind 4 loads them into the consumer (an empty list on failure).
        ViewActionConsumer(this, 4).accept(MNConsumer<Any?> { items -> showHosts(items as List<*>) })
    }

    private fun showHosts(items: List<*>) {
        if (!isViewAvailable || items.isEmpty()) return
        val card = addCardedComponent(R.string.hosts)
        items.filterIsInstance<MemberData>().forEach { member ->
            card.addChild(LinkComponent(LinkModel().setTitle(member.fullName.ifBlank { member.name }).setLeftAvatarUrl(member.avatarUrl))
                .withDefaultHorizontalMargins())
        }
        if (!isLiteVersion()) {
            // SwitchedAction kind 1 opens the network's members narrowed to its hosts and moderators.
            val title = resolveString(R.string.hosts)
            val filter = MemberQueryOptions.create("hosts_moderators")
            card.addChild(LinkComponent((LinkModel().setTitle(R.string.see_all) as LinkModel)
                .setOnClickHandler { SwitchedAction(title, this, 1, filter).run() } as LinkModel).withDefaultHorizontalMargins())
        }
    }

    companion object {
        const val ARGUMENT_SPACE = "space"

        /** The About screen of [network]. */
        @JvmStatic
        fun create(network: Network): AboutNetworkFragment = AboutNetworkFragment().withArgs(ARGUMENT_SPACE to network)
    }
}
