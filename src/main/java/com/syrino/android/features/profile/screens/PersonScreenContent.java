/*
 * Re-runs one PersonScreen call with the same arguments. The call's input is the person id, the
 * toolbar and scroll states, the person, supplemental-data, similarities and follow-button states,
 * the enabled flag and an action callback. On invocation it hands them, with the Composer and the
 * stored mask, back to PersonScreen. All values are captured at construction and forwarded
 * unchanged.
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
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PersonScreenContent implements Function2 {
    /**
     * The person identifier, forwarded to PersonScreen as a long.
     */
    public final long $personId;
    public final CollapsingToolbarLayoutState $toolbarState;
    public final PersonState $personState;
    public final SupplementalDataState $supplementalData;
    public final SimilaritiesState $similarities;
    public final FollowButtonState $followButton;
    public final boolean $enabled;
    public final ScrollState $scrollState;
    /**
     * Passed straight through to PersonScreen; this class never invokes it.
     */
    public final Function0 $onAction;
    public final int $changed;

    public PersonScreenContent(long j, CollapsingToolbarLayoutState collapsingToolbarLayoutState, PersonState personState, SupplementalDataState supplementalData, SimilaritiesState similaritiesState, FollowButtonState followButtonState, boolean z, ScrollState scrollState, Function0 function0, int i) {
        this.$personId = j;
        this.$toolbarState = collapsingToolbarLayoutState;
        this.$personState = personState;
        this.$supplementalData = supplementalData;
        this.$similarities = similaritiesState;
        this.$followButton = followButtonState;
        this.$enabled = z;
        this.$scrollState = scrollState;
        this.$onAction = function0;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        SingleAvatarSize avatarSize = PersonScreenKt.avatarSize;
        // ORing 1 into the stored mask sets the forced bit, so PersonScreen composes again instead
        // of skipping.
        PersonScreenKt.PersonScreen(this.$personId, this.$toolbarState, this.$personState, this.$supplementalData, this.$similarities, this.$followButton, this.$enabled, this.$scrollState, this.$onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
