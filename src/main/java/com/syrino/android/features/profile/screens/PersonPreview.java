/*
 * Draws a sample profile by rendering Person with fixed preview data. On each call it either
 * skips, when the runtime reports unchanged input and allows skipping, or builds the whole state.
 * That state is a remembered scroll state and three remembered actions plus an edit callback.
 * These are wrapped in a Success state for previewPerson, empty supplemental-data and similarities
 * states and a NotFollowing follow button, and the screen is drawn as enabled. The single INSTANCE
 * holds no fields, so everything kept between recompositions lives in the Composer's remembered
 * slots.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.features.profile.models.SupplementalDataState;

import app.bootstrap.AppSingletonProvider;
import callbacks.IndexedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PersonPreview implements Function2 {
    /**
     * A stateless shared instance; every render goes through this object.
     */
    public static final PersonPreview INSTANCE = new PersonPreview();

    public PersonPreview() {
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Number) obj2).intValue();
        // When the low two bits of the mask equal 2, the input is unchanged, and the call skips
        // only if the Composer also allows it. For example, a mask of 2 with skipping enabled
        // jumps to the group end, while a mask of 3 always composes.
        if ((iIntValue & 3) != 2 || !composer.getSkipping()) {
            // Trace calls run only while a trace is active, and each start must be matched by the
            // traceEventEnd below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(577401992, iIntValue, -1, "com.syrino.android.features.profile.screens.ComposableSingletons$PersonScreenKt.lambda-5.<anonymous> (PersonScreen.kt:1614)");
            }
            // The scroll position starts at 0 and survives recomposition because it is remembered.
            ScrollState scrollState = ScrollKt.rememberScrollState(0, composer, 0, 1);
            Person person = PersonScreenKt.previewPerson;
            // Each callback sits in its own replace group. On first composition the slot holds the
            // Empty sentinel, so the object is created and stored. Later compositions reuse that
            // instance, which keeps the Success state's callback stable. Start and end calls must
            // stay paired, and the group keys must stay distinct.
            composer.startReplaceGroup(-27269145);
            Object editClick = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (editClick == companion.getEmpty()) {
                editClick = new IndexedCallback(19);
                composer.updateRememberedValue(editClick);
            }
            Function1 onEditClick = (Function1) editClick;
            composer.endReplaceGroup();
            PersonState.Success success = new PersonState.Success(person, onEditClick);
            composer.startReplaceGroup(-27266617);
            Object supplementalAction = composer.rememberedValue();
            if (supplementalAction == companion.getEmpty()) {
                supplementalAction = new AppSingletonProvider(22);
                composer.updateRememberedValue(supplementalAction);
            }
            Function0 onSupplementalAction = (Function0) supplementalAction;
            composer.endReplaceGroup();
            SupplementalDataState.Empty supplementalData = new SupplementalDataState.Empty(onSupplementalAction);
            composer.startReplaceGroup(-27264345);
            Object similaritiesAction = composer.rememberedValue();
            if (similaritiesAction == companion.getEmpty()) {
                similaritiesAction = new AppSingletonProvider(23);
                composer.updateRememberedValue(similaritiesAction);
            }
            Function0 onSimilaritiesAction = (Function0) similaritiesAction;
            composer.endReplaceGroup();
            SimilaritiesState.Empty similarities = new SimilaritiesState.Empty(onSimilaritiesAction);
            composer.startReplaceGroup(-27261849);
            Object followAction = composer.rememberedValue();
            if (followAction == companion.getEmpty()) {
                followAction = new AppSingletonProvider(24);
                composer.updateRememberedValue(followAction);
            }
            Function0 onFollowAction = (Function0) followAction;
            composer.endReplaceGroup();
            // The follow button starts as NotFollowing, enabled is true, and the last argument is
            // a fixed changed mask.
            PersonScreenKt.Person(scrollState, success, supplementalData, similarities, new FollowButtonState.NotFollowing(onFollowAction), true, composer, 196608);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed, so the earlier output is kept.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
