package com.syrino.android.features.about.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.fragments.BaseInfoFragment

/**
 * The About screen of a network ([space]): its name, description and member count, and its
 * website when it has one.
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
    }

    companion object {
        const val ARGUMENT_SPACE = "space"

        /** The About screen of [network]. */
        @JvmStatic
        fun create(network: Network): AboutNetworkFragment = AboutNetworkFragment().withArgs(ARGUMENT_SPACE to network)
    }
}
