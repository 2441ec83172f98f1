package com.syrino.android.features.onboarding.external.component;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.models.strings.MNString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * State of the footer under an onboarding screen: its Next button (enabled, busy, shown as "Skip")
 * and what Next and Back do. Whoever draws it listens through {@link #addChangeListener} and redraws
 * on {@link #markDirty}. Declared in Java: Kotlin callers use both the properties and their setters.
 */
public class ExternalOnboardingFooterModel implements Serializable {
    private boolean nextButtonEnabled = true;
    private boolean nextButtonBusy = false;
    private boolean nextButtonAsSkip = false;
    private boolean backButtonShown = true;
    private MNAction onNextClicked = null;
    private MNAction onBackClicked = null;
    private MNAction onActionClicked = null;
    private boolean actionButtonBusy = false;
    private boolean actionButtonShowingRetry = false;
    private MNString actionButtonText = MNString.EMPTY;
    private final transient List<Runnable> changeListeners = new ArrayList<>();

    public boolean getNextButtonEnabled() { return nextButtonEnabled; }
    public void setNextButtonEnabled(boolean enabled) { nextButtonEnabled = enabled; }
    public boolean isNextButtonBusy() { return nextButtonBusy; }
    public boolean isNextButtonAsSkip() { return nextButtonAsSkip; }
    public boolean getBackButtonShown() { return backButtonShown; }
    public void setBackButtonShown(boolean shown) { backButtonShown = shown; }
    public MNAction getOnNextClicked() { return onNextClicked; }
    public void setOnNextClicked(MNAction action) { onNextClicked = action; }
    public MNAction getOnBackClicked() { return onBackClicked; }
    public void setOnBackClicked(MNAction action) { onBackClicked = action; }

    public MNAction getOnActionClicked() { return onActionClicked; }
    public void setOnActionClicked(MNAction action) { onActionClicked = action; }

    /** The secondary action button (e.g. "Try another" name suggestion) shows progress. */
    public boolean isActionButtonBusy() { return actionButtonBusy; }
    public void setActionButtonBusy(boolean busy) { actionButtonBusy = busy; }

    /** The action button is shown, offering to try again. */
    public boolean isActionButtonShowingRetry() { return actionButtonShowingRetry; }
    public void setActionButtonShowingRetry(boolean showing) { actionButtonShowingRetry = showing; }

    public MNString getActionButtonText() { return actionButtonText; }
    public void setActionButtonText(MNString text) { actionButtonText = text == null ? MNString.EMPTY : text; }

    /** Runs the action button's action unless it is busy. */
    public void clickAction() {
        if (!actionButtonBusy) MNCallback.safeInvoke(onActionClicked);
    }

    /** The Next button reads "Skip". */
    public void setNextButtonAsSkip() {
        nextButtonAsSkip = true;
        markDirty();
    }

    /** The Next button reads "Next". */
    public void setNextButtonAsNext() {
        nextButtonAsSkip = false;
        markDirty();
    }

    /** The Next button shows progress and takes no clicks. */
    public void markNextButtonBusy() {
        nextButtonBusy = true;
        markDirty();
    }

    public void markNextButtonIdle() {
        nextButtonBusy = false;
        markDirty();
    }

    /** Runs the Next action unless the button is disabled or busy. */
    public void clickNext() {
        if (nextButtonEnabled && !nextButtonBusy) MNCallback.safeInvoke(onNextClicked);
    }

    public void clickBack() {
        MNCallback.safeInvoke(onBackClicked);
    }

    public void addChangeListener(Runnable listener) { changeListeners.add(listener); }

    public void removeChangeListener(Runnable listener) { changeListeners.remove(listener); }

    /** Tells whoever draws the footer that it changed. */
    public void markDirty() {
        for (Runnable listener : new ArrayList<>(changeListeners)) listener.run();
    }
}
