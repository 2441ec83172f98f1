/*
 * Supplier that gives CheeredByFragment one of two values, chosen by kind. Kind 0 reads the post
 * id argument. Any other kind builds the CheerLoader for the list of cheers.
 */
package cheers;

import com.syrino.android.features.cheers.fragments.CheeredByFragment;
import com.syrino.android.features.cheers.models.CheerLoader;
import com.syrino.android.features.cheers.service.CheersServiceImpl;
import com.syrino.android.features.cheers.usecases.GetCheersUseCaseImpl;

import kotlin.jvm.functions.Function0;

public final class CheeredByFragmentSupplier
        implements Function0 {

    public final int kind;
    public final CheeredByFragment fragment;

    public CheeredByFragmentSupplier(CheeredByFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        CheeredByFragment this_ = fragment;
        switch (kind) {
            case 0:
                CheeredByFragment.Companion companion = CheeredByFragment.Companion;
                // Falls back to -1 when the post_id argument is absent. The result is returned
                // boxed as a Long.
                return ((Number) this_.getArgumentSafe("post_id", -1L)).longValue();
            default:
                CheeredByFragment.Companion companion2 = CheeredByFragment.Companion;
                // Reads postIdLazy when invoked, so the post id must be resolvable before the
                // loader is built.
                return new CheerLoader(((Number) this_.postIdLazy.getValue()).longValue(), 20, new GetCheersUseCaseImpl(new CheersServiceImpl()));
        }
    }
}
