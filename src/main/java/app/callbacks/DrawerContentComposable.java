/*
 * Supplies the navigation drawer's Compose content as a lambda taking a Composer and a changed
 * mask. An instance with any non-zero mode is the outer level: it applies MNTheme and, as the
 * theme's content, remembers a new instance with mode 0 under the same key it traces with. The
 * mode 0 instance is the inner level: it reads the drawer state from the fragment's view model and
 * passes it to the drawer composable. Both levels share the fragment reference and follow the same
 * skip and trace rules.
 */
package app.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DrawerContentComposable implements Function2 {
    /**
     * Selects the level: 0 draws the drawer itself, and every other value wraps a mode 0 instance
     * in the theme.
     */
    public final int mode;
    public final NavigationDrawerFragment fragment;

    public DrawerContentComposable(NavigationDrawerFragment navigationDrawerFragment, int i) {
        this.mode = i;
        this.fragment = navigationDrawerFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        int i;
        switch (this.mode) {
            case 0:
                composer = (Composer) obj;
                i = ((Number) obj2).intValue();
                // The body is skipped only when the low two bits of the mask equal 2 and the
                // composer reports skipping. For example, a mask of 2 while skipping jumps to the
                // group end, while a mask of 3 (3 & 3 = 3) always runs the body.
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(708642612, i, -1, "com.syrino.android.features.drawer.pages.NavigationDrawerFragment.onSetupComponents.<anonymous>.<anonymous> (NavigationDrawerFragment.kt:105)");
                    }
                    ComposableNavigationDrawerKt.SolmeBexNavigationDrawer(null, NavigationDrawerFragment._access$getViewModel(this.fragment).getDrawerState(), composer, 0, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
                break;
            default:
                composer = (Composer) obj;
                i = ((Number) obj2).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1825441434, i, -1, "com.syrino.android.features.drawer.pages.NavigationDrawerFragment.onSetupComponents.<anonymous> (NavigationDrawerFragment.kt:104)");
                    }
                    // Wraps the drawer content (mode 0) in the app theme
                    MNThemeKt.MNTheme(Boolean.TRUE, null, null, null, null, null, null, null, null, null, (Function2) ComposableLambdaKt.rememberComposableLambda(708642612, true, new DrawerContentComposable(this.fragment, 0), composer, 54), composer, 6, 6, 1022);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
