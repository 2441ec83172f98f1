/*
 * Composable singleton that shows a small dialog, built once through the cover-photo dialog helper
 * and then cached in the composition. On each composition it either skips when nothing changed or
 * renders the cached dialog's content.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.dialogs.compose.SmallDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CoverPhotoDialogContent implements Function2<Composer, Integer, Unit>
{
    public static final CoverPhotoDialogContent INSTANCE = new CoverPhotoDialogContent();

    @Override
    public final Unit invoke(Composer composer, Integer num)
    {
        Composer composer2 = composer;
        int intValue2 = num.intValue();
        // When the change flags' low two bits equal 2 and skipping is allowed, the cached dialog
        // is not redrawn.
        if ((intValue2 & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1446245780, intValue2, -1, "com.syrino.android.features.profile.screens.ComposableSingletons$CoverPhotoDialogKt.lambda-1.<anonymous> (CoverPhotoDialog.kt:217)");
            }
            // The remembered slot lives inside this replace group. The group must be closed with
            // endReplaceGroup before the dialog content is emitted.
            composer2.startReplaceGroup(-670020587);
            Object rememberedValue = composer2.rememberedValue();
            // This runs on the first composition only. The dialog is created once and remembered,
            // so recompositions render the same SmallDialog instead of rebuilding it.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = CoverPhotoDialogKt._access$createSmallDialog(new lambdas.SwitchingLambda(18));
                composer2.updateRememberedValue(rememberedValue);
            }
            SmallDialog smallDialog = (SmallDialog) rememberedValue;
            composer2.endReplaceGroup();
            smallDialog.Content(composer2, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
