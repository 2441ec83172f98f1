/*
 * Opens a collection from the navigation drawer. Invoking the lambda asks the view model to
 * navigate to the stored collection id, with a ViewModelAction bound to the same view model as the
 * completion callback. The mode only picks which ViewModelAction mode is attached, and every
 * branch returns Unit.
 */
package app.callbacks;

import com.syrino.android.app.analytics.ObjectType;
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToCollectionAction implements Function0 {
    public final int mode;
    public final NavigationDrawerViewModel viewModel;
    public final long collectionId;

    public NavigateToCollectionAction(NavigationDrawerViewModel navigationDrawerViewModel, long j, int i) {
        this.mode = i;
        this.viewModel = navigationDrawerViewModel;
        this.collectionId = j;
    }

    @Override
    public final Object invoke() {
        // Mode 0 attaches ViewModelAction mode 9, mode 1 attaches mode 0, and any other value
        // attaches mode 7.
        switch (this.mode) {
            case 0:
                this.viewModel.navigate(new NavigateToSolmeBexCollection(this.collectionId, new ViewModelAction(this.viewModel, 9), null, 4, null));
                ObjectType objectType = ObjectType.MEMBER_FUNNEL;
                return Unit.INSTANCE;
            case 1:
                this.viewModel.navigate(new NavigateToSolmeBexCollection(this.collectionId, new ViewModelAction(this.viewModel, 0), null, 4, null));
                ObjectType objectType2 = ObjectType.MEMBER_FUNNEL;
                return Unit.INSTANCE;
            default:
                this.viewModel.navigate(new NavigateToSolmeBexCollection(this.collectionId, new ViewModelAction(this.viewModel, 7), null, 4, null));
                ObjectType objectType3 = ObjectType.MEMBER_FUNNEL;
                return Unit.INSTANCE;
        }
    }
}
