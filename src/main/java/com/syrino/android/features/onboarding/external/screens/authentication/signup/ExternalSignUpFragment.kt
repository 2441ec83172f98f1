/*
 * Builds the external onboarding sign-up form from a model that the onboarding strategy creates
 * for the SIGN_UP screen. After the base creates its components, the model gets a hook to adjust
 * itself. The fragment then stacks the body components: a two-column name row, email, password,
 * terms, the create-account button, the sign-in link, a divider, an alternate-login title and
 * three social buttons. If the model has informer text, a spacer and a boxed informer follow, and
 * the informer hides while the soft keyboard is open. Most components take their model from the
 * view model, so the screen subclass decides behaviour and this fragment mainly sets the layout.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.fragments.annotations.Secure
import com.syrino.android.ui.utils.KeyboardHandler

@Secure
@StabilityInferred(parameters = 0)
class ExternalSignUpFragment : BaseExternalOnboardingComponentFragment<ExternalSignUpFragmentModel>() {

    private lateinit var firstNameInput: EditComponent

    private lateinit var lastNameInput: EditComponent

    private lateinit var informerComponent: ContainerComponent

    /** The informer under the form (built only when the screen has informer text). */
    val informerContainer: ContainerComponent get() = informerComponent

    override fun onCreateComponents(inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onCreateComponents(inflater, savedInstanceState)

        // This lets the concrete model react after base creation. For example, the create-network
        // model hides its sign-in link at this point.
        viewModel.onComponentsCreated()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setDarkBackground()

        firstNameInput = EditComponent(viewModel.firstName)
            .withRightMarginRes(R.dimen.pixel_4dp)

        // A 4dp right margin on the first name and a 4dp left margin on the last name leave an 8dp
        // gap between the two halves of the row.
        lastNameInput = EditComponent(viewModel.lastName)
            .withLeftMarginRes(R.dimen.pixel_4dp)

        val nameInputComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel()).also {
            it.model.columnWidth = 0
            it.setLeftComponent(firstNameInput)
            it.setRightComponent(lastNameInput)
            it.withBottomMarginRes(R.dimen.pixel_8dp)
        }
        addBodyComponent(nameInputComponent)

        EditComponent(viewModel.emailModel).also {
            it.withBottomMarginRes(R.dimen.pixel_8dp)
            addBodyComponent(it)
        }

        EditComponent(viewModel.passwordModel).also {
            it.withBottomMarginRes(R.dimen.pixel_16dp)
            addBodyComponent(it)
        }

        TextComponent(viewModel.termsTextModel).also {
            it.horizontalAlignment = Gravity.CENTER_HORIZONTAL
            it.withBottomMarginRes(R.dimen.pixel_16dp)
            addBodyComponent(it)
        }

        ButtonComponent(viewModel.createAccountButtonModel).also {
            it.withBottomMarginRes(R.dimen.pixel_24dp)
            addBodyComponent(it)
        }

        // This is built on every screen, even though the create-network model marks this text
        // model gone.
        TextComponent(viewModel.signInTextModel).also {
            it.withBottomMarginRes(R.dimen.pixel_80dp)
            it.horizontalAlignment = Gravity.CENTER_HORIZONTAL
            addBodyComponent(it)
        }

        DividerComponent.separator(ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder))
            .withBottomMarginRes(R.dimen.pixel_40dp)
            .also {
                addBodyComponent(it)
            }

        // Unlike the form fields, this title's model is built here, so the view model cannot
        // change its text or style.
        TextModel().also {
            it.text = MNString.fromStringRes(R.string.group_alternate_login_title)
            it.setStyle(TextStyle.TEXT_STYLE_3_WHITE_BOLD)
        }.also {
            addBodyComponent(TextComponent(it))
        }

        // Each subclass sets the click handler and analytics for these button models, so this
        // fragment only places them.
        ExternalSocialSignInButtonComponent(viewModel.googleSignInButtonModel).also {
            addBodyComponent(it)
        }

        ExternalSocialSignInButtonComponent(viewModel.facebookSignInButtonModel).also {
            addBodyComponent(it)
        }

        ExternalSocialSignInButtonComponent(viewModel.linkedInSignInButtonModel).also {
            addBodyComponent(it)
        }

        // takeIf turns the empty marker into null. A model that reports MNString.EMPTY therefore
        // gets no spacer, no informer and no keyboard listener.
        val informerTextHtml = viewModel.informerTextHtml.takeIf { it != MNString.EMPTY }
        if (informerTextHtml != null) {
            // Empty spacer above the informer
            ContainerModel().also {
                // A fixed 56dp height, resolved from resources, separates the social buttons from
                // the informer.
                it.fixedHeight = resolveDimen(R.dimen.pixel_56dp)
            }.also {
                addBodyComponent(ContainerComponent(it))
            }

            // The box uses the view model's container model. Its text model is built here from the
            // HTML, with footnote styling and links that do not use the theme colour.
            informerComponent = ContainerComponent(viewModel.informerContainerModel).also {
                it.style = ContainerComponent.Style.BOX
                val informerTextModel = TextModel().also {
                    it.textAsHtml = informerTextHtml
                    it.setStyle(TextStyle.FOOTNOTE)
                    it.useThemeForLinks = false
                }
                it.withHorizontalPaddingRes(R.dimen.pixel_16dp)
                it.withVerticalPaddingRes(R.dimen.pixel_8dp)
                withInformerHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
                it.addChild(TextComponent(informerTextModel))
            }

            addInformerComponent(informerComponent)

            // On each keyboard change the informer is shown when the keyboard reports closed and
            // hidden otherwise.
            KeyboardHandler.bindKeyboardListener(requireView(), this) {
                informerComponent.setVisible(it.isClosed)
            }
        }

    }

    /**
     * The strategy returns a general model type. The cast throws ClassCastException if the
     * strategy builds anything other than an ExternalSignUpFragmentModel for SIGN_UP.
     */
    override fun onSetupViewModel(): ExternalSignUpFragmentModel {
        return strategy.createViewModel(
            this,
            ExternalOnboardingScreen.SIGN_UP
        ) as ExternalSignUpFragmentModel
    }
}
