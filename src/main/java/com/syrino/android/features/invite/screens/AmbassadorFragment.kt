package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment

/**
 * The ambassador screen of a network: the member's own referral link (fetched, then shown by
 * [AmbassadorLinkConsumer]), a copy and a share button, and links to the members referred and to
 * the reward history.
 */
class AmbassadorFragment : MBFragment() {

    /** The referral link once fetched ("" before). */
    @JvmField
    var mReferralLink: String = ""

    /** Shows [mReferralLink]. */
    lateinit var mAmbassadorCodeLink: TextView

    /** True while a share started here has not come back. */
    var isSharing: Boolean = false
        private set

    val spaceId: Long by lazy { getArgumentSafe(SPACE, Network.current().id) }

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (root, column) = InviteScreenViews.column(inflater.context)
        InviteScreenViews.title(column, getString(R.string.ambassador_title))
        mAmbassadorCodeLink = InviteScreenViews.text(column, mReferralLink).apply { id = R.id.ambassador_code_link }
        InviteScreenViews.button(column, getString(R.string.ambassador_copy_link)) {
            if (mReferralLink.isNotEmpty()) {
                AppUtil.setClipboardText(mReferralLink, "", false)
                ToastUtil.showSuccess(R.string.invite_link_copied)
            }
        }
        InviteScreenViews.button(column, getString(R.string.ambassador_invite_via)) {
            if (mReferralLink.isNotEmpty()) {
                isSharing = true
                AppUtil.launchShareCard(context, mReferralLink)
            }
        }
        InviteScreenViews.button(column, getString(R.string.ambassador_referrals)) {
            navigator.goTo(ReferralUsersFragment.create(spaceId))
        }
        InviteScreenViews.button(column, getString(R.string.ambassador_reward_history)) {
            navigator.goTo(RewardHistoryFragment.createForSpace(spaceId))
        }
        NetworkPresenter.getReferralLinkData(this, spaceId, AmbassadorLinkConsumer(this)) { ToastUtil.showError(it) }
        return root
    }

    /** Called when the share the screen started is done. */
    fun onActionComplete() {
        isSharing = false
    }

    companion object {
        private const val SPACE = "space"

        /** The ambassador screen for network (or space) [spaceId]. */
        @JvmStatic
        fun create(spaceId: Long): AmbassadorFragment = AmbassadorFragment().withArgs(SPACE to spaceId)
    }
}
