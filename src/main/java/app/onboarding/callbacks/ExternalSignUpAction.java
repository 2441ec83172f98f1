/*
 * Drives the external sign-up submit as a chain of MNAction steps chosen by mode. Modes 0 and 1
 * start a strict-privacy check and hand it two new actions of this class, with modes 2 and 3. Mode
 * 2 copies the form into the shared credentials and presses sign-up, and mode 3 or any other value
 * resets the sign-up button.
 */
package app.onboarding.callbacks;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials;
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding;
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel;

import java.io.Serializable;

public final class ExternalSignUpAction implements MNAction, Serializable {
    public final int mode;
    public final ExternalSignUpFragmentModel model;
    public ExternalSignUpAction(ExternalSignUpFragmentModel externalSignUpFragmentModel, int i) {
        this.mode = i;
        this.model = externalSignUpFragmentModel;
    }

    @Override
    public final void runThrows() {
        switch (this.mode) {
            case 0:
                ExternalSignUpFragmentModel fragmentModel = this.model;
                // Which of the two actions runs, and when, is decided by checkStrictPrivacy; both
                // actions reuse the same fragment model.
                ExternalOnboarding.INSTANCE.checkStrictPrivacy(
                        new ExternalSignUpAction(fragmentModel, 2), new ExternalSignUpAction(fragmentModel, 3));
                return;
            case 1:
                ExternalSignUpFragmentModel model = this.model;
                ExternalOnboarding.INSTANCE.checkStrictPrivacy(
                        new ExternalSignUpAction(model, 2), new ExternalSignUpAction(model, 3));
                return;
            case 2:
                ExternalUserCredentials externalUserCredentials = ExternalOnboarding.INSTANCE.getUserCredentials();
                ExternalSignUpFragmentModel model1 = this.model;
                // Each field's text is read through the model's handler and stored on the shared
                // ExternalOnboarding credentials object, and all four fields are filled before
                // onSignUpButtonPressed runs below.
                externalUserCredentials.setFirstName(model1.firstNameField.getInputText().get(model1.getHandler()));
                externalUserCredentials.setLastName(model1.lastNameField.getInputText().get(model1.getHandler()));
                externalUserCredentials.setEmail(model1.emailField.getInputText().get(model1.getHandler()));
                String str = model1.passwordField.getInputText().get(model1.getHandler());
                externalUserCredentials.setPassword(str, str);
                model1.onSignUpButtonPressed();
                return;
            default:
                ExternalSignUpFragmentModel model2 = this.model;
                // The button is enabled first and then marked idle, so it ends this branch both
                // enabled and idle.
                model2.signUpButton.markEnabled(true);
                model2.signUpButton.markIdle();
        }
    }
}
