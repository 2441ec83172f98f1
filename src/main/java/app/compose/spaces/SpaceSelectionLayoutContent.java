/*
 * Composable body, held as a single shared instance, that lays out a SharedTransitionLayout whose
 * content is another lambda from ComposableSingletons$SpaceSelectionScreenKt. It follows the
 * Compose calling form: the Composer and the changed flags arrive as untyped arguments, and Unit
 * is returned.
 */
package app.compose.spaces;

import androidx.compose.animation.SharedTransitionScopeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.content.posts.global.components.ComposableSingletons$SpaceSelectionScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SpaceSelectionLayoutContent implements Function2 {
    public static final SpaceSelectionLayoutContent INSTANCE = new SpaceSelectionLayoutContent();

    public SpaceSelectionLayoutContent() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When the low two bits of changed equal 2 and the composer reports that it may skip,
        // nothing is emitted and the group is skipped to its end.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are recorded only while a trace is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(944393753, changed, -1, "com.syrino.android.features.content.posts.global.components.ComposableSingletons$SpaceSelectionScreenKt.lambda-3.<anonymous> (SpaceSelectionScreen.kt:193)");
            }
            SharedTransitionScopeKt.SharedTransitionLayout(null, ComposableSingletons$SpaceSelectionScreenKt.INSTANCE.getLambda_2$app_voteMamaRelease(), composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
