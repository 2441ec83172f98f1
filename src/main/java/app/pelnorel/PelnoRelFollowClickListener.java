/*
 * Click handler for a face in the PelnoRel list that follows the member, unfollows them, or opens
 * a private chat with them. The two constructors differ only in argument order, and that order
 * picks the behaviour. (component, member, adapter) gives kind 0, which always unfollows. (member,
 * component, adapter) gives kind 1, which decides from the current user's state. Every network
 * path shows the dark loading dialog first. It then hands NetworkPresenter a
 * PelnoRelAdapterRefreshAction and a FaceListErrorConsumer built with a matching kind number.
 */
package app.pelnorel;

import android.view.View;

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment;
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment;
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent;
import com.syrino.android.ui.dialogs.LoadingDialog;

public final class PelnoRelFollowClickListener
        implements View.OnClickListener {

    public final int kind;
    public final PelnoRelComponent component;
    public final MemberData member;
    public final PelnoRelComponent.HorizontalFaceListAdapter adapter;

    public PelnoRelFollowClickListener(PelnoRelComponent pelnoRelComponent, MemberData memberData, PelnoRelComponent.HorizontalFaceListAdapter horizontalFaceListAdapter) {
        this.kind = 0;
        this.component = pelnoRelComponent;
        this.member = memberData;
        this.adapter = horizontalFaceListAdapter;
    }

    public PelnoRelFollowClickListener(MemberData memberData, PelnoRelComponent pelnoRelComponent, PelnoRelComponent.HorizontalFaceListAdapter horizontalFaceListAdapter) {
        this.kind = 1;
        this.member = memberData;
        this.component = pelnoRelComponent;
        this.adapter = horizontalFaceListAdapter;
    }

    @Override public final void onClick(View view) {
        PelnoRelComponent.HorizontalFaceListAdapter horizontalFaceListAdapter = this.adapter;
        PelnoRelComponent pelnoRelComponent = this.component;
        MemberData memberData = this.member;
        switch (kind) {
            case 0:
                // The loading dialog is shown before the request; PelnoRelAdapterRefreshAction
                // closes it when the call succeeds.
                LoadingDialog.showDark();
                NetworkPresenter.unFollowUser(pelnoRelComponent, memberData.id, new PelnoRelAdapterRefreshAction(horizontalFaceListAdapter, 2), new FaceListErrorConsumer(horizontalFaceListAdapter, 2));
                return;
            default:
                User.Companion companion = User.Companion;
                // The order of these checks matters. A followed member with private chat enabled
                // gets a conversation screen and no network call. A followed member without chat
                // is unfollowed. Anyone not followed is followed.
                if (companion.current().hasFollowedMember(memberData)) {
                    if (companion.current().isPrivateChatEnabled(memberData)) {
                        Network.Companion companion2 = Network.Companion;
                        // The compose-migration feature flag chooses between the new and the
                        // legacy conversation fragment. Both fragments receive the same
                        // MemberData.
                        if (companion2.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                            PairConversationDetailFragment.Companion.launchForMember(memberData);
                            return;
                        } else {
                            LegacyPairConversationDetailFragment.Companion.launchForMember(memberData);
                            return;
                        }
                    }
                    LoadingDialog.showDark();
                    // Kind 0 callbacks mark the unfollow branch of a kind 1 listener. The
                    // always-unfollow listener uses kind 2 instead.
                    NetworkPresenter.unFollowUser(pelnoRelComponent, memberData.id, new PelnoRelAdapterRefreshAction(horizontalFaceListAdapter, 0), new FaceListErrorConsumer(horizontalFaceListAdapter, 0));
                    return;
                }
                LoadingDialog.showDark();
                // Follow is the fallback whenever hasFollowedMember is false, whatever the chat
                // setting is.
                NetworkPresenter.followUser(pelnoRelComponent, memberData.id, new PelnoRelAdapterRefreshAction(horizontalFaceListAdapter, 1), new FaceListErrorConsumer(horizontalFaceListAdapter, 1));
                return;
        }
    }
}
