/*
 * Re-runs ScrollTarget on the profile edit screen with the stored scroll state, scroll target,
 * target state and coroutine scope. Every selector value makes that same call. The Composer comes
 * from the runtime, and the changed mask is taken from the stored value.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.ScrollTargetState;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ScrollTargetContent implements Function2 {
    public final int switching_field;
    public final ScrollState $scrollState;
    public final ProfileEditScrollTarget $scrollTarget;
    public final ScrollTargetState $scrollTargetState;
    /**
     * Forwarded to ScrollTarget; this class starts no coroutines itself.
     */
    public final CoroutineScope $scope;
    public final int $changed;

    /**
     * The mask comes before the selector in the parameters. For example, (s, t, ts, sc, 2, 0)
     * calls ScrollTarget with the mask 2 | 1 = 3.
     */
    public ScrollTargetContent(ScrollState scrollState, ProfileEditScrollTarget profileEditScrollTarget, ScrollTargetState scrollTargetState, CoroutineScope coroutineScope, int i, int i2) {
        this.switching_field = i2;
        this.$scrollState = scrollState;
        this.$scrollTarget = profileEditScrollTarget;
        this.$scrollTargetState = scrollTargetState;
        this.$scope = coroutineScope;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize = SingleAvatarSize.HUGE;
                // Setting the lowest bit forces ScrollTarget to run again rather than skip.
                ProfileEditScreenKt.ScrollTarget(this.$scrollState, this.$scrollTarget, this.$scrollTargetState, this.$scope, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize2 = SingleAvatarSize.HUGE;
                ProfileEditScreenKt.ScrollTarget(this.$scrollState, this.$scrollTarget, this.$scrollTargetState, this.$scope, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
