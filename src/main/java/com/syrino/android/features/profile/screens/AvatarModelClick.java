package com.syrino.android.features.profile.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The profile avatar model's own click: nothing (the avatar component's click opens the picture). */
public final class AvatarModelClick implements Function0<Unit> {
    public static final AvatarModelClick INSTANCE = new AvatarModelClick();

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
