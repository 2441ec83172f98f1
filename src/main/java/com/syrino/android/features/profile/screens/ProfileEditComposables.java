/*
 * Composable lambdas for the profile edit fragment, with one instance per mode. Mode 0 draws the
 * edit screen from the fragment's view model, passing its user state and scroll state. Other modes
 * draw a title bar whose trailing slot holds a save button. Both read the fragment at composition
 * time, so the fragment's view model must be available when they run.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ProfileEditComposables implements Function2<Composer, Integer, Unit>
{
    public final int mode;
    public final ProfileEditFragment fragment;

    @Override
    public final Unit invoke(Composer composer, Integer num)
    {
        // Mode 0 renders the edit screen; any other mode renders the title slot
        switch (mode) {
            case 0:
                Composer composer2 = composer;
                int intValue = num.intValue();
                // When the low two change-flag bits equal 2 and skipping is allowed, nothing
                // changed, so the screen is not redrawn.
                if ((intValue & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-108959705, intValue, -1, "com.syrino.android.features.profile.screens.ProfileEditFragment.Screen.<anonymous> (ProfileEditFragment.kt:234)");
                    }
                    ProfileEditFragment profileEditFragment = this.fragment;
                    // Both states come from the same view model, so the scroll position is held
                    // there rather than in this lambda.
                    ProfileEditScreenKt.ProfileEditScreen(profileEditFragment.getViewModel().getUserState(), profileEditFragment.getViewModel().getScrollState(), null, composer2, 0, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = composer;
                int intValue2 = num.intValue();
                // The title follows the same skip rule: num 2 with skipping on skips, and num 3
                // redraws.
                if ((intValue2 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1971309697, intValue2, -1, "com.syrino.android.features.profile.screens.ProfileEditFragment.TitleComponentSlot.<anonymous> (ProfileEditFragment.kt:167)");
                    }
                    // The title takes two stored composable lambdas for its fixed parts, plus a
                    // remembered SaveButtonSlot bound to the fragment. The lambda key keeps that
                    // slot's instance across recompositions.
                    TitleComponentKt.TitleComponent(new TitleModel(false, ColorStyle.SEMANTIC, 1, null), null, ComposableSingletons$ProfileEditFragmentKt.INSTANCE.getLambda_1$app_voteMamaRelease(), ComposableSingletons$ProfileEditFragmentKt.INSTANCE.getLambda_2$app_voteMamaRelease(), (Function3) ComposableLambdaKt.rememberComposableLambda(2005625573, true, new SaveButtonSlot(this.fragment), composer3, 54), null, null, composer3, 28032, 98);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }

    public ProfileEditComposables(ProfileEditFragment profileEditFragment, int mode) {
        this.mode = mode;
        this.fragment = profileEditFragment;
    }
}
