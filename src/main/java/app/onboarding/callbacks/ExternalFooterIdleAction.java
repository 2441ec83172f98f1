/*
 * Wraps a footer model so that, when run as an MNAction, it puts the footer's next button back
 * into its idle state.
 */
package app.onboarding.callbacks;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel;

import java.io.Serializable;

public final class ExternalFooterIdleAction implements MNAction, Serializable {
    public final int mode;
    public final ExternalOnboardingFooterModel footerModel;
    public ExternalFooterIdleAction(ExternalOnboardingFooterModel externalOnboardingFooterModel, int i) {
        this.mode = i;
        this.footerModel = externalOnboardingFooterModel;
    }

    @Override
    public final void runThrows() {
        // All three branches make the same call, so any mode value, including values other than 0
        // and 1, has the same effect.
        switch (this.mode) {
            case 0:
                this.footerModel.markNextButtonIdle();
                return;
            case 1:
                this.footerModel.markNextButtonIdle();
                return;
            default:
                this.footerModel.markNextButtonIdle();
        }
    }
}
