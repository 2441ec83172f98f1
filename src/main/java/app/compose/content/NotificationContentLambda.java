/*
 * Adapts a NotificationFragment to the three-argument function type that Compose scaffold content
 * takes, so that each invocation draws the fragment's Content with the given padding and composer.
 */
package app.compose.content;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;

import com.syrino.android.features.notifications.screens.NotificationFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** The notifications scaffold's content: the fragment's list inside the scaffold's padding. */
public final class NotificationContentLambda implements Function3<PaddingValues, Composer, Integer, Unit> {
    public final NotificationFragment fragment;

    public NotificationContentLambda(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(PaddingValues padding, Composer composer, Integer changed) {
        // The incoming changed flags are not forwarded; Content always receives 0.
        fragment.Content(padding, composer, 0);
        return Unit.INSTANCE;
    }
}
