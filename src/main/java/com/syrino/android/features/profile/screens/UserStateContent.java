/*
 * Re-runs the edit screen's CustomFields for a user's Success state and its scroll state. Every
 * selector value makes that same call. The Composer comes from the runtime, and the stored changed
 * mask is passed with its lowest bit set.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.profile.models.UserState;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UserStateContent implements Function2 {
    public final int switching_field;
    public final UserState.Success $success;
    /**
     * The scroll state is forwarded to CustomFields unchanged; this class neither reads nor moves
     * it.
     */
    public final ScrollState $scrollState;
    public final int $changed;

    /**
     * The mask comes before the selector in the parameters. For example, (s, ss, 2, 0) calls
     * CustomFields with the mask 2 | 1 = 3.
     */
    public UserStateContent(UserState.Success success, ScrollState scrollState, int i, int i2) {
        this.switching_field = i2;
        this.$success = success;
        this.$scrollState = scrollState;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            case 0:
                UserState.Success success = this.$success;
                ScrollState scrollState = this.$scrollState;
                int changed = this.$changed;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize = SingleAvatarSize.HUGE;
                // Setting bit 1 forces CustomFields to compose again rather than reuse its earlier
                // output.
                ProfileEditScreenKt.CustomFields(success, scrollState, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                UserState.Success success2 = this.$success;
                ScrollState scrollState2 = this.$scrollState;
                int changed2 = this.$changed;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize2 = SingleAvatarSize.HUGE;
                ProfileEditScreenKt.CustomFields(success2, scrollState2, composer2, RecomposeScopeImplKt.updateChangedFlags(changed2 | 1));
                return Unit.INSTANCE;
        }
    }
}
