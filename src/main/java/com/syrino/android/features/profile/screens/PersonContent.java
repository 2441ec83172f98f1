/*
 * Re-runs one Person composable call with the same arguments. It stores the scroll state, the
 * success state, the supplemental-data, similarities and follow-button states, the enabled flag
 * and the original changed mask. When the Compose runtime invokes it with a Composer, it calls
 * Person again with those values. Nothing is recomputed, so the result reflects only what the
 * states hold at that moment.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.features.profile.models.SupplementalDataState;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PersonContent implements Function2 {
    public final ScrollState $scrollState;
    public final PersonState.Success $success;
    public final SupplementalDataState $supplementalData;
    public final SimilaritiesState $similarities;
    public final FollowButtonState $followButton;
    public final boolean $enabled;
    /**
     * The changed-flags mask of the original Person call. It is reused here instead of being
     * derived again.
     */
    public final int $changed;

    public PersonContent(ScrollState scrollState, PersonState.Success success, SupplementalDataState supplementalData, SimilaritiesState similaritiesState, FollowButtonState followButtonState, boolean z, int i) {
        this.$scrollState = scrollState;
        this.$success = success;
        this.$supplementalData = supplementalData;
        this.$similarities = similaritiesState;
        this.$followButton = followButtonState;
        this.$enabled = z;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        SingleAvatarSize avatarSize = PersonScreenKt.avatarSize;
        // ORing 1 sets the lowest bit of the mask. Compose treats that bit as a forced call, so
        // Person runs instead of skipping.
        PersonScreenKt.Person(this.$scrollState, this.$success, this.$supplementalData, this.$similarities, this.$followButton, this.$enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
