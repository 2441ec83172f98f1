/*
 * Wraps a drawer view model in a serializable MNAction so view model work can be passed along as a
 * callback, as NavigateToCollectionAction does with its navigation commands. Running it calls
 * NavigationDrawerViewModel.onActionCompleted with the stored view model.
 */
package app.callbacks;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;

import java.io.Serializable;

public final class ViewModelAction implements MNAction, Serializable {
    /**
     * Every branch of runThrows, including the default, makes the same call. The mode value, such
     * as the 9, 0 or 7 chosen by NavigateToCollectionAction, therefore does not change the
     * outcome.
     */
    public final int mode;
    /**
     * This object holds the view model strongly, so whatever keeps the action also keeps the view
     * model reachable.
     */
    public final NavigationDrawerViewModel viewModel;

    public ViewModelAction(NavigationDrawerViewModel navigationDrawerViewModel, int i) {
        this.mode = i;
        this.viewModel = navigationDrawerViewModel;
    }

    @Override
    public final void runThrows() {
        switch (this.mode) {
            case 0:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            case 1:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            case 2:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            case 3:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            case 4:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            case 5:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            case 6:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            case 7:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            case 8:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            case 9:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            case 10:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            case 11:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
            default:
                NavigationDrawerViewModel.onActionCompleted(this.viewModel);
                return;
        }
    }
}
