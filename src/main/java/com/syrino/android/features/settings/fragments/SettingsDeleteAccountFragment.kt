/*
 * Builds the permanent account deletion screen: a heading, a description, the optional Apple
 * warning and reminder, a confirmation checkbox and a warning button. The checkbox components are
 * fields, so their checked state outlives each setup. Each tap schedules refreshComponents on the
 * parent, and setup then reads the checked states to decide whether to enable the button. A click
 * on the button goes to promptForConfirmation.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel

/**
 * Permanent account deletion. It adds an Apple subscription warning and reminder only when one is
 * active, and the delete button stays disabled until the boxes shown are checked.
 */
class SettingsDeleteAccountFragment : BaseSettingsFragment<SettingsDeleteAccountFragment>()
{
    private lateinit var deleteButton : ButtonComponent

    /**
     * Shared factory for both boxes. The click handler never touches the button directly. It asks
     * the parent to run refreshComponents on the next evaluation, so the rebuild happens on a
     * later pass rather than inside the click.
     */
    private fun createCheckBoxModel(textRes: Int): CheckBoxModel
    {
        return CheckBoxModel().apply {
            setTextAsHtml(MNString.fromStringRes(textRes), true)
            setOnClickHandler { view -> withParent<SettingsDeleteAccountFragment> { it.runOnNextEvaluation { refreshComponents() } } }
            setStyle(0)
            setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
            setTextColorStyle(ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
        }
    }

    /**
     * Created once per fragment but added only while the user has an active Apple subscription.
     * Its checked state is skipped in the enable check otherwise.
     */
    private val appleReminderComponent: CheckBoxComponent =
        CheckBoxComponent(
            createCheckBoxModel(R.string.cancel_apple_reminder_checkbox)
        ).apply { withDefaultHorizontalMargins() }

    private val confirmCheckBoxComponent: CheckBoxComponent =
        CheckBoxComponent(createCheckBoxModel(R.string.settings_delete_account_confirmation_title))
        .apply { withDefaultHorizontalMargins() }
    override fun onSetupComponents()
    {
        super.onSetupComponents()

        setTitle(R.string.settings_delete_account_fragment_title)

        addText(R.string.permanently_delete_account_title)
            .withTopMarginRes(R.dimen.pixel_40dp)
            .withBottomMarginRes(R.dimen.pixel_24dp)
            .model.setStyle(
                TextStyle.TEXT_STYLE_3_GREY_4_BOLD,
                darkStyle = TextStyle.TEXT_STYLE_3_BOLD,
                darkColor = MNColor.textPrimaryColor)

        addText(R.string.delete_account_description_template)
            .withBottomMarginRes(R.dimen.pixel_24dp)
            .model.setStyle(
                TextStyle.TEXT_STYLE_3_GREY_1_REGULAR,
                darkStyle = TextStyle.TEXT_STYLE_3_REGULAR,
                darkColor = MNColor.textSecondaryColor)

        if( User.current().hasActiveAppleSubscription )
        {
            addWarningBox(true, R.string.leave_network_subscriptions_apple)
                .withBottomMarginRes(R.dimen.pixel_24dp)

            addBodyComponent(appleReminderComponent)
        }

        addBodyComponent(confirmCheckBoxComponent)

        // The click goes through withParent to promptForConfirmation with the clicked view, so no
        // deletion starts from this handler directly.
        val button = addWarningButton(
            resolveString(R.string.permanently_delete_account_button)
        ) { v ->
            withParent<SettingsDeleteAccountFragment> { it.promptForConfirmation(v) }
        }
        // Each rebuild (a box tapped) enables the button once the confirmation box, and the Apple
        // reminder box when shown, are checked.
        button.model.markEnabled(confirmCheckBoxComponent.model.isChecked &&
            (!User.current().hasActiveAppleSubscription || appleReminderComponent.model.isChecked))
        button.withTopMarginRes(R.dimen.pixel_24dp)
        deleteButton = button
    }

    companion object
    {
        @JvmStatic
        fun create() = SettingsDeleteAccountFragment()
    }
}
