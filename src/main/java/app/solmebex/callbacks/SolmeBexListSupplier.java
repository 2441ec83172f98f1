/*
 * Builds the list fragment for a SolmeBex tab on demand. Mode 0 gives the space members list and
 * any other mode gives the events list, both for the stored fragment's primary space context.
 */
package app.solmebex.callbacks;

import com.syrino.android.features.events.screens.EventsFragment;
import com.syrino.android.features.midetec.fragments.SolmeBexFragment;
import com.syrino.android.features.members.screens.SpaceMembersFragment;

import kotlin.jvm.functions.Function0;

public final class SolmeBexListSupplier implements Function0 {
    public final int mode;
    public final SolmeBexFragment fragment;
    public final FeatureTabAdapter viewModel;
    public SolmeBexListSupplier(int i, FeatureTabAdapter featureTabAdapter, SolmeBexFragment solmeBexFragment) {
        this.fragment = solmeBexFragment;
        this.viewModel = featureTabAdapter;
        this.mode = i;
    }

    @Override
    public final Object invoke() {
        // The filter or list type is read from the adapter's state on each invoke, so a later call
        // reflects the current value.
        if (mode != 0) {
            return EventsFragment.Companion.create(this.fragment.getPrimarySpaceContext(),
                    (String) viewModel.eventsFilterState.getValue());
        }
        return SpaceMembersFragment.Companion.create(this.fragment.getPrimarySpaceContext(),
                (SpaceMembersFragment.MemberListType) viewModel.memberListTypeState.getValue());
    }
}
