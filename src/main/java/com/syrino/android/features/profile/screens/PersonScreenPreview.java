/*
 * Renders PersonScreen in its loading state, for person id 1 and with interaction disabled. It
 * skips when the runtime reports unchanged input and allows skipping. Otherwise it remembers a
 * toolbar layout state, a scroll state and four callbacks. From these it builds empty
 * supplemental-data and similarities states and a NotFollowing follow button, and passes them with
 * PersonState.Loading. The shared INSTANCE has no fields, so the values kept between compositions
 * live only in the Composer.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.features.profile.models.SupplementalDataState;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutStateKt;

import app.bootstrap.AppSingletonProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PersonScreenPreview implements Function2 {
    public static final PersonScreenPreview INSTANCE = new PersonScreenPreview();

    public PersonScreenPreview() {
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Number) obj2).intValue();
        // A mask whose low two bits equal 2 means the input is unchanged. For example, 6 & 3 = 2,
        // so the call skips when the Composer allows it, while 7 & 3 = 3 always composes.
        if ((iIntValue & 3) != 2 || !composer.getSkipping()) {
            // Tracing happens only while a trace is active, and each start is paired with the
            // traceEventEnd further down.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1157052588, iIntValue, -1, "com.syrino.android.features.profile.screens.ComposableSingletons$PersonScreenKt.lambda-6.<anonymous> (PersonScreen.kt:1629)");
            }
            // The toolbar layout state is remembered, so its collapse state survives
            // recomposition.
            CollapsingToolbarLayoutState toolbarState = CollapsingToolbarLayoutStateKt.rememberCollapsingToolbarLayoutState(null, composer, 0, 1);
            // Loading is a shared singleton, so unlike the callbacks below it needs no remember
            // group.
            PersonState.Loading loading = PersonState.Loading.INSTANCE;
            // On first composition the slot holds Empty, so the callback is created and stored.
            // Later passes reuse that same instance. Each startReplaceGroup must be closed by
            // endReplaceGroup before the next group opens.
            composer.startReplaceGroup(1480302248);
            Object supplementalAction = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (supplementalAction == companion.getEmpty()) {
                supplementalAction = new AppSingletonProvider(25);
                composer.updateRememberedValue(supplementalAction);
            }
            Function0 onSupplementalAction = (Function0) supplementalAction;
            composer.endReplaceGroup();
            SupplementalDataState.Empty supplementalData = new SupplementalDataState.Empty(onSupplementalAction);
            composer.startReplaceGroup(1480304520);
            Object similaritiesAction = composer.rememberedValue();
            if (similaritiesAction == companion.getEmpty()) {
                similaritiesAction = new AppSingletonProvider(26);
                composer.updateRememberedValue(similaritiesAction);
            }
            Function0 onSimilaritiesAction = (Function0) similaritiesAction;
            composer.endReplaceGroup();
            SimilaritiesState.Empty similarities = new SimilaritiesState.Empty(onSimilaritiesAction);
            composer.startReplaceGroup(1480307016);
            Object followAction = composer.rememberedValue();
            if (followAction == companion.getEmpty()) {
                followAction = new AppSingletonProvider(27);
                composer.updateRememberedValue(followAction);
            }
            Function0 onFollowAction = (Function0) followAction;
            composer.endReplaceGroup();
            FollowButtonState.NotFollowing followButton = new FollowButtonState.NotFollowing(onFollowAction);
            // The scroll position starts at 0 and is remembered across recompositions.
            ScrollState scrollState = ScrollKt.rememberScrollState(0, composer, 0, 1);
            composer.startReplaceGroup(1480310984);
            Object screenAction = composer.rememberedValue();
            if (screenAction == companion.getEmpty()) {
                screenAction = new AppSingletonProvider(28);
                composer.updateRememberedValue(screenAction);
            }
            Function0 onScreenAction = (Function0) screenAction;
            composer.endReplaceGroup();
            // The arguments are person id 1, the loading state, enabled set to false and a fixed
            // changed mask.
            PersonScreenKt.PersonScreen(1L, toolbarState, loading, supplementalData, similarities, followButton, false, scrollState, onScreenAction, composer, 102236550);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed, so the previous output is kept.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
