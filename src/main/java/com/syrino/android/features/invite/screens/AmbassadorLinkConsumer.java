/*
 * Receives referral link data, saves its link on the given ambassador fragment and shows that same
 * link in the fragment's code link view.
 */
package com.syrino.android.features.invite.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.ReferralLinkData;

import java.io.Serializable;

public final class AmbassadorLinkConsumer implements MNConsumer, Serializable {
    public final AmbassadorFragment ambassadorFragment;
    public AmbassadorLinkConsumer(AmbassadorFragment ambassadorFragment) { this.ambassadorFragment = ambassadorFragment; }
    @Override public final void acceptThrows(Object obj_data) {
        ReferralLinkData data = (ReferralLinkData) obj_data;
        AmbassadorFragment fragment = ambassadorFragment;
        // The link is saved to the fragment's field before display, so the field and the text view
        // hold the same value.
        String link = fragment.mReferralLink = data.referralLink;
        fragment.mAmbassadorCodeLink.setText(link);
    }
}
