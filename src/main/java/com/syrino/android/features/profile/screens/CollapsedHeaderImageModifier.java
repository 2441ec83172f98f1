package com.syrino.android.features.profile.screens;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.AlphaKt;

import kotlin.jvm.functions.Function1;

/** Hides the profile's header image once the toolbar has collapsed, so the title bar shows. */
public final class CollapsedHeaderImageModifier implements Function1<Modifier, Modifier> {
    public static final CollapsedHeaderImageModifier INSTANCE = new CollapsedHeaderImageModifier();

    @Override
    public Modifier invoke(Modifier modifier) {
        return AlphaKt.alpha(modifier, 0f);
    }
}
