/*
 * Composable content that draws a person's ambassador level as a large tag showing the level's
 * medal image and name. The tag gets a remembered invite click action only when the current user
 * can invite to the network. Otherwise it is shown with no click handler.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.images.UrlImage;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.AspectRatio;
import com.syrino.android.data.constants.ImageScale;
import com.syrino.android.data.models.Person;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.ui.compose.components.tag.TagComponentKt;
import com.syrino.android.ui.compose.components.tag.TagModel;
import com.syrino.android.ui.compose.components.tag.TagSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AmbassadorTagContent implements Function2<Composer, Integer, Unit>
{
    public final Person person;

    @Override
    public final Unit invoke(Composer composer, Integer num)
    {
        Composer composer2 = composer;
        int intValue = num.intValue();
        // The low two bits of num are Compose change flags. When they equal 2 and the composer may
        // skip, nothing is re-emitted. For example, num 2 with skipping on jumps to the group end,
        // while num 3 always recomposes.
        if ((intValue & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1022555336, intValue, -1, "com.syrino.android.features.profile.screens.SupplementalData.<anonymous>.<anonymous>.<anonymous> (PersonScreen.kt:842)");
            }
            // getAmbassadorLevel() is read twice here and must be non-null. The medal URL is shown
            // scaled to fit inside a square frame.
            TagModel model = new TagModel(TagSize.Large, null, new UrlImage(this.person.getAmbassadorLevel().getMedalImageUrl(), ImageScale.FIT, AspectRatio.SQUARE, null, null, null, MNString.EMPTY), false, StringKt.toMNString(this.person.getAmbassadorLevel().getName()), null, null, false);
            // This outer group wraps both branches, so the slot layout stays the same whether or
            // not the inner remembered group runs.
            composer2.startReplaceGroup(525471248);
            // The tag is only clickable for users allowed to invite to the network
            Function0 onClick;
            if (User.Companion.current().canNetworkInvite()) {
                composer2.startReplaceGroup(525473631);
                Object rememberedValue = composer2.rememberedValue();
                // The slot is empty only on the first composition at this position. Storing the
                // action lets later recompositions reuse the same instance.
                if (rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new InviteClickAction(18);
                    composer2.updateRememberedValue(rememberedValue);
                }
                onClick = (Function0) rememberedValue;
                composer2.endReplaceGroup();
            } else {
                onClick = null;
            }
            composer2.endReplaceGroup();
            TagComponentKt.TagComponent(model, null, onClick, composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public AmbassadorTagContent(Person person2) {
        this.person = person2;
    }
}
