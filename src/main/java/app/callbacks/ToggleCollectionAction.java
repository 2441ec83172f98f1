/*
 * Toggles one drawer collection open or closed. It flips the collection's expanded flag, records
 * the new value in the view model's collectionsExpandedState map under the collection id, and
 * recomputes the collection's activity indicator from the captured indicator state, the new flag
 * and the captured item list.
 */
package app.callbacks;

import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;
import com.syrino.android.features.midetec.api.ActivityIndicatorState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleCollectionAction implements Function0 {
    public final SolmeBexCollectionState collectionState;
    public final NavigationDrawerViewModel viewModel;
    public final long collectionId;
    public final ActivityIndicatorState activityIndicatorState;
    public final List items;

    public ToggleCollectionAction(SolmeBexCollectionState solmeBexCollectionState, NavigationDrawerViewModel navigationDrawerViewModel, long j, ActivityIndicatorState activityIndicatorState, List list) {
        this.collectionState = solmeBexCollectionState;
        this.viewModel = navigationDrawerViewModel;
        this.collectionId = j;
        this.activityIndicatorState = activityIndicatorState;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        SolmeBexCollectionState solmeBexCollectionState = this.collectionState;
        // The flag is flipped first so that both later reads see the new value. For example, a
        // collapsed collection becomes expanded, the map stores true for its id, and the indicator
        // is computed with true.
        solmeBexCollectionState.setExpanded(!solmeBexCollectionState.isExpanded());
        this.viewModel.collectionsExpandedState.put(Long.valueOf(this.collectionId), solmeBexCollectionState.isExpanded());
        solmeBexCollectionState.setActivityIndicatorState(NavigationDrawerViewModel.calculateActivityIndicatorState(this.activityIndicatorState, solmeBexCollectionState.isExpanded(), this.items));
        return Unit.INSTANCE;
    }
}
