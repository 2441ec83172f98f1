/*
 * Composable content that lays out a person's personal links in a wrapping flow row. Both row
 * arrangements use the theme's spacing100 gap. Each item is drawn by a remembered composable
 * lambda that captures the person.
 */
package com.syrino.android.features.profile.screens;

import app.compose.layout.Arrangement;
import app.compose.layout.FlowLayoutKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.data.models.Person;

import app.dispatch.PersonalLinksItemContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PersonalLinksContent implements Function2<Composer, Integer, Unit>
{
    public final Person person;

    @Override
    public final Unit invoke(Composer composer, Integer num)
    {
        Composer composer2 = composer;
        int intValue = num.intValue();
        // Skips when the low two change-flag bits equal 2 and the composer allows skipping, so an
        // unchanged call redraws nothing.
        if ((intValue & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-954370472, intValue, -1, "com.syrino.android.features.profile.screens.PersonalLinks.<anonymous> (PersonScreen.kt:1454)");
            }
            Arrangement arrangement = Arrangement.INSTANCE;
            MNTheme mNTheme = MNTheme.INSTANCE;
            // The theme spacing is read during composition through the composer. The item lambda
            // is remembered under a fixed key, so its instance is kept across recompositions.
            FlowLayoutKt.FlowRow(null, arrangement.spacedBy_0680j_4(mNTheme.getSpaces(composer2, 6).getSpacing100_D9Ej5fM()), arrangement.spacedBy_0680j_4(mNTheme.getSpaces(composer2, 6).getSpacing100_D9Ej5fM()), 0, 0, null, (Function3) ComposableLambdaKt.rememberComposableLambda(1373460051, true, new PersonalLinksItemContent(person, 10), composer2, 54), composer, 1572864, 57);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public PersonalLinksContent(Person person2) {
        this.person = person2;
    }
}
