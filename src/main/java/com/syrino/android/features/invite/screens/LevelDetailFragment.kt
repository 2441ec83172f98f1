/*
 * Shows one ambassador reward level as a popup. onCreate logs a view event and asks
 * NetworkPresenter for the network's referral link, and onSetupComponents builds the body from the
 * level whose id is in the arguments. The level's customRewardData picks the instruction text and
 * decides whether a how-to-redeem section with the host message appears. The referral link reaches
 * the clipboard field through setupClipboard whenever the request answers, and copying the link
 * closes the screen through the navigator.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.load
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconView
import java.io.Serializable

class LevelDetailFragment : FullComponentFragment(), DisableSpaceContext {
    /**
     * Read with getLong under the key that create writes. requireArguments throws if the fragment
     * was built without arguments, so instances should come from create.
     */
    private val ambassadorLevelId by lazy { requireArguments().getLong(AM_LEVEL) }
    /**
     * Looked up once on first use and reused after that. The first use is the analytics event in
     * onCreate, and onSetupComponents reads the same instance.
     */
    private val ambassadorLevel: AmbassadorLevel by lazy { User.current().getAmbassadorLevel(ambassadorLevelId) }
    val spaceId by lazy { requireArguments().getLong(SPACE) }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val clipboardFieldComponent = ClipboardFieldComponent(ClipboardFieldModel())
    private val rewardLabelComponent = TextComponent(TextModel())
    private val rewardInstructionsComponent = TextComponent(TextModel())
    private val redeemTitleComponent = TextComponent(TextModel())
    private val hostMessageComponent = TextComponent(TextModel())
    private val inviteMoreComponent = TextComponent(TextModel())
    private val viewReferralsComponent = TextComponent(TextModel())
    /**
     * Lazy because requireContext throws until the fragment is attached, and a plain field
     * initializer would run at construction.
     */
    private val levelIconView by lazy {
        IconView(requireContext())
    }
    /**
     * Wraps the icon view so it can be added to the body like the other components.
     */
    private val spacerView by lazy {
        ViewComponent(levelIconView)
    }

    companion object {
        private const val AM_LEVEL = "ambassador_level"
        private const val SPACE = "space"

        @JvmStatic
        fun create(ambassadorLevelId: Long, spaceId: Long): LevelDetailFragment {
            val fragment = LevelDetailFragment()
            // Each id is boxed to a Long and stored with putSerializable. The lazy getLong reads
            // above fetch them back under the same keys.
            val arguments = fragment.arguments ?: Bundle()
            mapOf(
                AM_LEVEL to ambassadorLevelId,
                SPACE to spaceId
            ).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The event label embeds the level name; a level named Gold gives "Viewed Gold reward
        // level layout".
        LegacyAnalytics.sendEvent(
            String.format("Viewed %s reward level layout", ambassadorLevel.name),
            "view",
            "space",
            Network.current().id.toString(),
            spaceId
        )
        // The first callback hands the link to setupClipboard. The second does nothing, so if the
        // request fails the field keeps whatever text it had.
        NetworkPresenter.getReferralLink(
            this,
            Network.current().id,
            { setupClipboard(it) },
            { }
        )
    }

    override fun onSetupComponents() {
        titleComponent.model.apply {
            setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            setTitle(ambassadorLevel.name)
        }
        titleComponent.attachToFragment(this)

        // The icon is loaded from the level's image URL and shown at a fixed size of 64.
        levelIconView.load(ambassadorLevel.imageUrl)
        levelIconView.setIconSize(64)

        // Centers the icon and adds it to the body with a 40dp top margin.
        spacerView.apply {
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            withTopMarginRes(R.dimen.pixel_40dp)
            addBodyComponent(this)
        }

        rewardLabelComponent.also {
            it.model.text = MNString.fromStringRes(R.string.your_reward)
            it.model.setStyle(TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
            it.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            it.withTopMarginRes(R.dimen.pixel_24dp)
            addBodyComponent(it)
        }
        // With custom reward data, the template gets both the level name and the reward. Without
        // it, the empty-reward template takes only the name.
        val rewardInstructions = if (ambassadorLevel.customRewardData.isNotEmpty()) {
            MNString.fromStringRes(R.string.ambassador_reward_instructions_template, ambassadorLevel.name, ambassadorLevel.reward)
        } else {
            MNString.fromStringRes(R.string.ambassador_empty_reward_instructions_template, ambassadorLevel.name)
        }

        rewardInstructionsComponent.also {
            it.model.text = rewardInstructions
            it.model.setStyle(TextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
            it.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            it.withHorizontalMarginsRes(R.dimen.pixel_24dp)
            it.withTopMarginRes(R.dimen.pixel_14dp)
            addBodyComponent(it)
        }

        // This is the same check as above. The redeem title and host message are added only when
        // custom reward data exists.
        if (ambassadorLevel.customRewardData.isNotEmpty()) {
            redeemTitleComponent.also {
                it.model.text = MNString.fromStringRes(R.string.ambassador_how_to_redeem_title)
                it.model.setStyle(TextStyle.TEXT_STYLE_5_GREY_3_BOLD)
                it.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
                it.withTopMarginRes(R.dimen.pixel_40dp)
                addBodyComponent(it)
            }

            hostMessageComponent.also {
                it.model.setText(ambassadorLevel.customRewardData.hostMessage)
                it.model.setStyle(TextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
                it.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
                it.withTopMarginRes(R.dimen.pixel_8dp)
                addBodyComponent(it)
            }
        }

        // An empty next level gives the plain invite text; otherwise the text names the next
        // level.
        val nextLevel = User.current().nextAmbassadorLevel
        inviteMoreComponent.also {
            it.model.text = if (nextLevel.isEmpty()) {
                MNString.fromStringRes(R.string.invite_more_members)
            } else {
                MNString.fromStringRes(R.string.invite_more_members_template, nextLevel.name)
            }
            it.model.setStyle(TextStyle.TEXT_STYLE_5_GREY_3_BOLD)
            it.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            // The gap above this text is 32dp when the host message sits above it. Without custom
            // reward data it is 40dp after the instruction text.
            if (ambassadorLevel.customRewardData.isNotEmpty()) {
                it.withTopMarginRes(R.dimen.pixel_32dp)
            } else {
                it.withTopMarginRes(R.dimen.pixel_40dp)
            }
            addBodyComponent(it)
        }
        clipboardFieldComponent.also {
            it.withMarginsRes(R.dimen.pixel_16dp)
            // The field and the view-referrals link both take their theme from SolmeBex for this
            // spaceId.
            it.model.themeContext = SolmeBex.get(spaceId)
            // Copying the link calls sendInviteCopiedResult, which goes back and so closes this
            // popup.
            it.model.onAfterCopied = Runnable { sendInviteCopiedResult() }
            addBodyComponent(it)
        }
        viewReferralsComponent.also {
            it.withTopMarginRes(R.dimen.pixel_40dp)
            it.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            it.model.setStyle(TextStyle.TEXT_STYLE_5_SPACE_REGULAR)
            it.model.themeContext = SolmeBex.get(spaceId)
            it.model.setText(R.string.ambassador_view_referrals)
            it.model.setOnClickHandler {
                // Opens the referral list for the same space id this screen was created with.
                navigator.goTo(ReferralUsersFragment.create(spaceId))
            }

            addBodyComponent(it)
        }
    }

    /**
     * This only writes the model field, so it works whether the link arrives before or after
     * onSetupComponents. markDirty tells the component its model changed.
     */
    private fun setupClipboard(referralLink: String) {
        clipboardFieldComponent.model.let {
            it.text = referralLink
            it.markDirty()
        }
    }

    private fun sendInviteCopiedResult() {
        navigator.goBack()
    }

    // endregion

    override fun isPopupNavigation() = true
}
