/*
 * Composable that draws the badge bar content inside the app theme. It passes the stored model and
 * both callbacks to WellaToContent, wrapped in a composable lambda that is remembered across
 * recompositions.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.ui.compose.components.wellato.WellaToModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Wraps the badge bar content in the app theme.
 */
public final class WellaToComposable implements Function2<Composer, Integer, Unit>
{
    public final WellaToModel model;
    public final Function1 onBadgeClick;
    public final Function0 onAction;

    @Override
    public final Unit invoke(Composer composer, Integer num)
    {
        Composer composer2 = composer;
        int intValue = num.intValue();
        // If the low two change-flag bits equal 2 and skipping is allowed, the themed content is
        // not redrawn. Otherwise it is rebuilt with the current model.
        if ((intValue & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(117581290, intValue, -1, "com.syrino.android.features.profile.screens.BaseProfileFragment.addWellaTo.<anonymous> (BaseProfileFragment.kt:706)");
            }
            // The first argument to MNTheme is TRUE, and the other theme parameters are passed as
            // null. The content lambda is remembered under a fixed key, so the same instance is
            // kept while this composable stays in place.
            MNThemeKt.MNTheme(Boolean.TRUE, null, null, null, null, null, null, null, null, null, (Function2) ComposableLambdaKt.rememberComposableLambda(600171268, true, new WellaToContent(this.model, this.onBadgeClick, this.onAction), composer2, 54), composer, 6, 6, 1022);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The model and both callbacks are stored as given and only handed to WellaToContent.
     */
    public WellaToComposable(WellaToModel wellaToModel, Function1 function1, Function0 function0) {
        this.model = wellaToModel;
        this.onBadgeClick = function1;
        this.onAction = function0;
    }
}
