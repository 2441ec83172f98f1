/*
 * Runs one step of the network-join sign-up flow as an MNAction, chosen by mode, against the
 * fragment model's navigation strategy. Mode 1 idles the footer button and moves the flow forward;
 * every other mode clears the navigation history.
 */
package app.onboarding.callbacks;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel;
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel;

import java.io.Serializable;

public final class ExternalNetworkJoinAction implements MNAction, Serializable {
    public final int mode;
    public final ExternalNetworkJoinSignUpFragmentModel model;

    public ExternalNetworkJoinAction(ExternalNetworkJoinSignUpFragmentModel externalNetworkJoinSignUpFragmentModel, int i) {
        this.mode = i;
        this.model = externalNetworkJoinSignUpFragmentModel;
    }

    @Override
    public final void runThrows() {
        switch (this.mode) {
            case 0:
                this.model.getStrategy().clearNavigationHistory();
                return;
            case 1:
                ExternalNetworkJoinSignUpFragmentModel externalNetworkJoinSignUpFragmentModel = this.model;
                ExternalOnboardingFooterModel footerModel = externalNetworkJoinSignUpFragmentModel.getFooterModel();
                // The footer model may be null, and this check skips only the idling step, so the
                // forward navigation below still happens.
                if (footerModel != null) {
                    footerModel.markNextButtonIdle();
                }
                // Runs after the footer button has been idled, so the button is reset before the
                // strategy moves to the following screen.
                externalNetworkJoinSignUpFragmentModel.getStrategy().goForward();
                return;
            case 2:
                this.model.getStrategy().clearNavigationHistory();
                return;
            default:
                this.model.getStrategy().clearNavigationHistory();
        }
    }
}
