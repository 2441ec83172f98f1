/*
 * Click action that opens the members dialog for a segment in the current network. Every mode
 * builds the SpaceMembersFragment the same way, with the stored segment and true, and shows it.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.Segment;
import com.syrino.android.features.members.screens.SpaceMembersFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SpaceMembersDialogAction implements Function0<Unit>
{
    public final int mode;
    public final Segment segment;

    @Override
    public final Unit invoke()
    {
        switch (mode) {
            case 0:
                // The network is looked up at click time, not when the action is created, so it
                // follows any network change in between.
                SpaceMembersFragment.Companion.create(Network.Companion.current(), this.segment, true).show();
                return Unit.INSTANCE;
            default:
                Segment segment2 = this.segment;
                SpaceMembersFragment.Companion.create(Network.Companion.current(), segment2, true).show();
                return Unit.INSTANCE;
        }
    }

    public SpaceMembersDialogAction(Segment segment2, int mode) {
        this.mode = mode;
        this.segment = segment2;
    }
}
