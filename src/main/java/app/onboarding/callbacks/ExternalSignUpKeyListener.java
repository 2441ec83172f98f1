/*
 * Handles keyboard actions on the external sign-up form, with mode choosing the response. Mode 0
 * submits the form, while mode 1, mode 2 and any other value move focus to the last name, email
 * and password fields in turn. Each call returns Boolean.TRUE when it acted and Boolean.FALSE
 * otherwise, so the caller learns whether the action was handled.
 */
package app.onboarding.callbacks;

import com.syrino.android.app.callbacks.MNTriResponder;
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel;

public final class ExternalSignUpKeyListener implements MNTriResponder {
    public final int mode;
    public final ExternalSignUpFragmentModel model;

    public ExternalSignUpKeyListener(ExternalSignUpFragmentModel model, int i) {
        this.mode = i;
        this.model = model;
    }

    // p1 is the IME action id: 6 submits the form, 5 moves focus to the next field
    @Override
    public final Object accept(Object editModel, Object p1, Object p2) {
        switch (this.mode) {
            case 0: {
                // A null action id yields FALSE, and a non-null value that is not an Integer
                // throws ClassCastException at this cast. Only id 6 submits in this mode, so id 5
                // in mode 0, for example, does nothing and returns FALSE.
                p1 = (Integer) p1;
                Boolean B_TRUE;
                if (p1 == null) {
                    B_TRUE = Boolean.FALSE;
                }
                else if (((Number) p1).intValue() == 6) {
                    ExternalSignUpFragmentModel model = this.model;
                    // The form is submitted with an ExternalSignUpAction in mode 1, which starts
                    // the strict-privacy check when it is run.
                    model.submitForm(new ExternalSignUpAction(model, 1));
                    B_TRUE = Boolean.TRUE;
                }
                else {
                    B_TRUE = Boolean.FALSE;
                }
                return B_TRUE;
            }
            case 1: {
                p1 = (Integer) p1;
                Boolean B_TRUE;
                if (p1 == null) {
                    B_TRUE = Boolean.FALSE;
                }
                else if (((Number) p1).intValue() == 5) {
                    // Mode 1 reacts only to id 5, so id 6 here returns FALSE without submitting.
                    this.model.lastNameField.requestFocus();
                    B_TRUE = Boolean.TRUE;
                }
                else {
                    B_TRUE = Boolean.FALSE;
                }
                return B_TRUE;
            }
            case 2: {
                p1 = (Integer) p1;
                Boolean B_TRUE;
                if (p1 == null) {
                    B_TRUE = Boolean.FALSE;
                }
                else if (((Number) p1).intValue() == 5) {
                    this.model.emailField.requestFocus();
                    B_TRUE = Boolean.TRUE;
                }
                else {
                    B_TRUE = Boolean.FALSE;
                }
                return B_TRUE;
            }
            // Reached by mode 3 or by any value other than 0, 1 and 2, and each of these moves
            // focus to the password field on id 5.
            default: {
                p1 = (Integer) p1;
                Boolean B_TRUE;
                if (p1 == null) {
                    B_TRUE = Boolean.FALSE;
                }
                else if (((Number) p1).intValue() == 5) {
                    this.model.passwordField.requestFocus();
                    B_TRUE = Boolean.TRUE;
                }
                else {
                    B_TRUE = Boolean.FALSE;
                }
                return B_TRUE;
            }
        }
    }
}
