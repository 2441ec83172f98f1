/*
 * Compose lambda that returns the theme's surface color as a boxed Color, because Function2 must
 * return an object. The body runs inside a replace group with a fixed key, and trace events are
 * emitted only while Compose tracing is active.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class SurfaceColorComposable implements Function2
{
    public static final SurfaceColorComposable INSTANCE = new SurfaceColorComposable();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        long surfaceColor;
        $composer.startReplaceGroup(1780178999);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1780178999, $changed, -1, "com.syrino.android.features.profile.screens.PersonScreen.<anonymous>.<anonymous>.<anonymous> (PersonScreen.kt:300)");
        }

        surfaceColor = MNTheme.INSTANCE.getColors($composer, 6).getSurface_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        // The group ends after the second trace check so the start and end calls stay paired on
        // every path.
        $composer.endReplaceGroup();
        return Color.box_impl(surfaceColor);
    }
}
