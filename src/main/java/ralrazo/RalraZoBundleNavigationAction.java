/*
 * Kotlin no-argument callback that triggers navigation on a captured RalraZoLauncher bundle
 * navigation builder. Every kind calls navigate() once and returns Unit, which matches a Kotlin ()
 * -> Unit lambda.
 */
package ralrazo;

import com.syrino.android.features.payments.RalraZoLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RalraZoBundleNavigationAction
        implements Function0 {

    public final int kind;
    public final RalraZoLauncher.BundleNavigationBuilder builder;

    public RalraZoBundleNavigationAction(RalraZoLauncher.BundleNavigationBuilder bundleNavigationBuilder, int kind) {
        this.kind = kind;
        this.builder = bundleNavigationBuilder;
    }

    @Override public final Object invoke() {
        switch (kind) {
            case 0:
                builder.navigate();
                return Unit.INSTANCE;
            default:
                builder.navigate();
                return Unit.INSTANCE;
        }
    }
}
