package app.lambdas;

import android.view.View;

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent;

/**
 * Click listener for the buttons of {@link ExternalOnboardingFooterComponent}.
 *
 * @see #onClick(View)
 */
public final class FooterClickListener implements View.OnClickListener
{
    // 0 = back button, 1 = action button, anything else = next button
    public final int buttonKind;
    public final ExternalOnboardingFooterComponent footer;

    /**
     * Creates a listener for the footer button selected by {@code buttonKind}.
     *
     * @see #onClick(View)
     */
    public FooterClickListener(
        ExternalOnboardingFooterComponent footer,
        int buttonKind)
    {
        this.buttonKind = buttonKind;
        this.footer = footer;
    }

    /** Invoked when the user clicks on a button in the footer component. */
    @Override
    public void onClick(View v)
    {
        // The clicked view is never consulted; the signal depends only on buttonKind fixed at
        // construction, so each footer button needs its own instance.
        switch (buttonKind) {
            case 0:
                footer.signaler.signalBackButtonClicked();
                break;

            case 1:
                footer.signaler.signalActionButtonClicked();
                break;

            // Any value other than 0 or 1, negatives included, falls through to the next-button
            // signal.
            default:
                footer.signaler.signalNextButtonClicked();
                break;
        }
    }

}
