package com.syrino.android.features.settings.fragments

import app.handlers.ViewActionConsumer
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.text.WarningTextButtonStyle
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import app.handlers2.CancelSubscriptionAction
import app.handlers2.SettingsEventConsumer

/**
 * Base of the settings screens: a title and a column of rows (navigation buttons, labelled values,
 * switches, sections, warnings) that [onSetupComponents] of each screen adds with the helpers
 * below, plus the account actions several screens share.
 */
abstract class BaseSettingsFragment<T : BaseSettingsFragment<T>> : FullComponentFragment() {

    /** The screen's title text, the first body row. */
    var titleComponent: TextComponent? = null

    // region title and text

    fun setTitle(@StringRes titleRes: Int) = setTitle(resolveString(titleRes))

    fun setTitle(title: String) {
        val component = TextComponent.create(title, TextStyle.TEXT_STYLE_TITLE_LARGE, null, 0,
            MNConsumer<TextModel> { ViewActionConsumer(this, 16).accept(TextGutterModel(MNString.fromString(title))) })
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_20dp)
            .withBottomMarginRes(R.dimen.pixel_20dp)
        titleComponent = component
        addBodyComponent(component)
    }

    /** Adds [components] to the body, in order. */
    fun addBodyComponent(vararg components: BaseComponent<*, *>) {
        components.forEach { addBodyComponent(it) }
    }

    /** A tap on the title; screens may react (nothing by default). */
    open fun onTitleTextClicked() {}

    fun addText(text: String): TextComponent =
        TextComponent.create(text, TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)
            .withDefaultHorizontalMargins().also { addBodyComponent(it) }

    fun addText(@StringRes textRes: Int): TextComponent = addText(resolveString(textRes))

    /** A section heading above a group of rows. */
    fun addSection(@StringRes titleRes: Int): TextComponent =
        TextComponent.create(titleRes, TextStyle.MENU_SECTION_HEADER)
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_24dp).also { addBodyComponent(it) }

    /** A link-styled text; tapping it runs [handler]. */
    fun addTextWithLinkHandler(@StringRes textRes: Int, handler: MNConsumer<in TextModel>): TextComponent =
        TextComponent.create(textRes, TextStyle.TEXT_STYLE_3_SPACE_REGULAR, null, 0, MNConsumer<TextModel> { handler.accept(it) })
            .withDefaultHorizontalMargins().also { addBodyComponent(it) }

    // endregion

    // region spacing

    fun addSpacer(): DividerComponent = DividerComponent.spaceDivider20dp().also { addBodyComponent(it) }

    fun addSmallSpacer(): DividerComponent = DividerComponent.spaceDivider10dp().also { addBodyComponent(it) }

    fun addDivider(): DividerComponent =
        DividerComponent.separator(MNColor.grey_7, true).also { addBodyComponent(it) }

    // endregion

    // region rows

    /**
     * A navigation row titled [title], with optional [avatars] (image URLs) and [badge]; a tap
     * runs [consumer].
     */
    fun addButton(
        title: MNString,
        avatars: ArrayList<String>? = null,
        badge: BadgeModel? = null,
        consumer: MNConsumer<in NavigationButtonModel>? = null
    ): NavigationButtonComponent {
        val model = NavigationButtonModel()
        model.setTitle(title)
        avatars?.let { model.setAvatarUrls(it) }
        badge?.let { model.setBadge(it) }
        consumer?.let { handler -> model.setOnClickHandler { handler.accept(it) } }
        val component = NavigationButtonComponent(model)
        addBodyComponent(component)
        return component
    }

    /** A row that runs an action on the spot (it shows busy while the action works). */
    fun addActionButton(@StringRes titleRes: Int, consumer: MNConsumer<in NavigationButtonModel>): NavigationButtonComponent =
        addButton(MNString.fromStringRes(titleRes), consumer = consumer)

    /** A row labelled [labelRes] showing [value]. */
    fun addLabeledText(@StringRes labelRes: Int, value: String): SettingsLabelComponent =
        addLabeledText(resolveString(labelRes), value, null)

    fun addLabeledText(label: String, value: String, style: SettingsLabelComponent.Style?): SettingsLabelComponent {
        val model = SettingsLabelModel()
        model.label = label
        model.value = value
        model.style = style
        return SettingsLabelComponent(model).also { addBodyComponent(it) }
    }

    // region fix3: label and value given as resources or MNStrings
    /** A row labelled [labelRes] showing the string [valueRes]. */
    fun addLabeledText(@StringRes labelRes: Int, @StringRes valueRes: Int): SettingsLabelComponent =
        addLabeledText(labelRes, resolveString(valueRes))

    /** A row labelled [labelRes] showing [value]. */
    fun addLabeledText(@StringRes labelRes: Int, value: MNString): SettingsLabelComponent =
        addLabeledText(labelRes, value.get(this))

    fun addLabeledText(label: MNString, value: MNString, style: SettingsLabelComponent.Style?): SettingsLabelComponent =
        addLabeledText(label.get(this), value.get(this), style)
    // endregion

    /** A labelled row that opens something: a tap runs [consumer]. */
    fun addLabeledButton(@StringRes labelRes: Int, value: String, consumer: MNConsumer<in SettingsLabelModel>): SettingsLabelComponent {
        // The handler is set before the row is added: a row drawn without one stops taking taps.
        val model = SettingsLabelModel()
        model.label = resolveString(labelRes)
        model.value = value
        model.setOnClickHandler { consumer.accept(it) }
        return SettingsLabelComponent(model).also { addBodyComponent(it) }
    }

    /** A row with a switch; [consumer] hears the model and its new state (SettingsEventConsumer kind 0). */
    @Suppress("UNCHECKED_CAST")
    fun addLabeledSwitch(
        title: String,
        description: String,
        toggled: Boolean,
        consumer: com.syrino.android.app.callbacks.MNBiConsumer<in SettingsSwitchModel, in Boolean>
    ): SettingsSwitchComponent {
        val model = SettingsSwitchModel().setToggled(toggled)
        model.title = title
        model.description = description
        val onToggle = SettingsEventConsumer(0, consumer as com.syrino.android.app.callbacks.MNBiConsumer<Any?, Any?>)
        model.setOnClickHandler { onToggle.accept(it) }
        return SettingsSwitchComponent(model).also { addBodyComponent(it) }
    }

    /**
     * A filled button ([isWarning] for a destructive one) titled [title]; a tap runs [consumer].
     */
    fun addSimpleButton(isWarning: Boolean, title: String, consumer: MNConsumer<in LegacyButtonModel>): LegacyButtonComponent {
        val component = LegacyButtonComponent(LegacyButtonModel())
        component.model.setTitle(MNString.fromString(title))
        component.model.setThemeContext(Network.current())
        component.model.setOnClickHandler { consumer.accept(it) }
        component.setStyle(if (isWarning) ButtonStyle.FILL_INTERMEDIATE else ButtonStyle.FILL_SPACE)
        component.withDefaultHorizontalMargins()
        addBodyComponent(component)
        return component
    }

    fun addSimpleButton(isWarning: Boolean, @StringRes titleRes: Int, consumer: MNConsumer<in LegacyButtonModel>): LegacyButtonComponent =
        addSimpleButton(isWarning, resolveString(titleRes), consumer)

    /** A grey text-only button. */
    fun addSimpleGrey3TextButton(title: String, consumer: MNConsumer<in LegacyButtonModel>): LegacyButtonComponent {
        val component = LegacyButtonComponent(LegacyButtonModel())
        component.model.setTitle(MNString.fromString(title))
        component.model.setOnClickHandler { consumer.accept(it) }
        component.setStyle(ButtonStyle.TEXT_SPACE)
        addBodyComponent(component)
        return component
    }

    /** A destructive button (delete, leave) titled [title]. */
    fun addWarningButton(title: String, consumer: MNConsumer<in ButtonModel>): ButtonComponent {
        val model = ButtonModel()
        model.setButtonText(MNString.fromString(title))
        model.setComponentStyle(WarningTextButtonStyle())
        model.setOnClickHandler { consumer.accept(it) }
        val component = ButtonComponent(model)
        component.withDefaultHorizontalMargins()
        addBodyComponent(component)
        return component
    }

    // endregion

    // region warnings

    /** A warning text ([isCaution]: the caution colour, else the warning colour). */
    fun addWarningBox(isCaution: Boolean, @StringRes textRes: Int): TextComponent =
        TextComponent.create(textRes, if (isCaution) TextStyle.TEXT_STYLE_3_COLOR_17_REGULAR else TextStyle.TEXT_STYLE_3_COLOR_12_REGULAR)
            .withDefaultHorizontalMargins().also { addBodyComponent(it) }

    /** Warning bullets, one line each. */
    fun addWarningBullets(vararg bullets: String) {
        bullets.forEach { bullet ->
            addBodyComponent(
                TextComponent.create("• $bullet", TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)
                    .withDefaultHorizontalMargins()
                    .withBottomMarginRes(R.dimen.pixel_8dp)
            )
        }
    }

    /** A caution box: a bold [title], a [text] and a button [buttonTitle] running [onClick]. */
    fun addTitledCautionBoxWithButton(title: String, text: String, buttonTitle: String, onClick: () -> Unit): TextComponent {
        val box = TextComponent.create(MNString.fromString("<b>$title</b><br/>$text"), TextStyle.TEXT_STYLE_3_COLOR_17_REGULAR)
            .withDefaultHorizontalMargins()
        addBodyComponent(box)
        addSimpleGrey3TextButton(buttonTitle, MNConsumer { onClick() })
        return box
    }

    /**
     * The past-due warning, when one of the member's subscriptions is past due; null otherwise.
     * [fragment] is the screen that shows it (its rows follow).
     */
    /** The past-due warning on a plan page: shown when [bundle]'s subscription is past due. */
    fun addPastDueSubscriptionWarningBoxIfNecessary(fragment: BaseSettingsFragment<*>, bundle: PurchasedBundleData): TextComponent? {
        if (!bundle.subscription.isPastDue) return null
        return fragment.addWarningBox(true, R.string.past_due_subscription_warning)
    }

    fun addPastDueSubscriptionWarningBoxIfNecessary(fragment: BaseSettingsFragment<*>): TextComponent? {
        val user = User.current()
        if (!user.shouldShowPastDueReminderPopup() && !user.isPastDueSubscriptionApple()) return null
        return fragment.addWarningBox(true, R.string.past_due_subscription_warning)
    }

    // endregion

    // region shared account actions

    /** Saves [email] as the member's new address (the server checks it). */
    fun onChangeEmail(email: String) {
        val user = User.current()
        if (email.isBlank() || email == user.email) return
        val previousEmail = user.email
        user.email = email.trim()
        user.commitChanges(this, MNAction { refreshComponents() }, MNConsumer { error ->
            user.email = previousEmail
            refreshComponents()
            DialogUtil.showError(error)
        })
    }

    /**
     * An editable value: a row titled [titleRes] showing [value]; a tap opens an editor whose
     * result goes to [onChange].
     */
    fun addEditDropdown(@StringRes titleRes: Int, @StringRes hintRes: Int, value: String, onChange: (String) -> Unit): NavigationButtonComponent =
        addButton(MNString.fromString(resolveString(titleRes) + ": " + value), consumer = MNConsumer {
            val input = EditText(viewContext).apply {
                setText(value)
                hint = resolveString(hintRes)
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            AlertDialog.Builder(viewContext)
                .setTitle(titleRes)
                .setView(input)
                .setPositiveButton(R.string.save) { _, _ -> onChange(input.text.toString()) }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }).apply { model.titleMaxLines = 2 } // the value may need a second line

    /** Asks whether to sync the member's profile with the network's template, then syncs it. */
    fun showSyncWithTemplateDialog() {
        AlertDialog.Builder(viewContext)
            .setTitle(R.string.sync_with_template)
            .setMessage(R.string.sync_with_template_description)
            .setPositiveButton(R.string.sync) { _, _ ->
                AppSession.synchronize(this, MNConsumer { refreshComponents() })
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Turns GIF autoplay over and saves it; the screen shows the saved state. */
    fun toggleGifAutoplay() {
        val user = User.current()
        user.toggleGifAutoplay(!user.isGifAutoplayEnabled(), false)
        user.commitChanges(this, MNAction { refreshComponents() }, MNConsumer { error ->
            user.toggleGifAutoplay(!user.isGifAutoplayEnabled(), false)
            refreshComponents()
            DialogUtil.showError(error)
        })
    }

    /**
     * Turns private chat over and saves it: the private chat switch of ViewActionConsumer (kind 21)
     * with the new value; a failed save is shown and the member's value goes back.
     */
    fun togglePrivateChat() {
        val switch = SettingsSwitchModel().setToggled(!User.current().isPrivateChatEnabled())
        ViewActionConsumer(this, 21).accept(switch)
    }

    /**
     * Asks once more before deleting the account for good; on yes DeleteAccountConsumer 0 deletes
     * it and signs out, the tapped [button] busy meanwhile.
     */
    fun promptForConfirmation(button: ButtonModel) {
        AlertDialog.Builder(viewContext)
            .setTitle(R.string.permanently_delete_account_button)
            .setMessage(R.string.settings_delete_account_confirmation_title)
            .setPositiveButton(R.string.delete) { _, _ -> app.consumers.DeleteAccountConsumer(this, 0).accept(button) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Cancels the subscription of [bundle] (it stays until the period ends, or ends at once when
     * trialing or past due); once the server confirms, CancelSubscriptionAction kind 0 follows up
     * on the cancel screen (signs out of a trialing external bundle, else reloads the bundle) and
     * then the member is reloaded and the screen goes back.
     */
    fun cancelSubscription(bundle: PurchasedBundleData) {
        val done = MNAction {
            User.current().refresh(MNAction { }, MNConsumer { })
            FragmentNavigator.handleBackPressed()
        }
        NetworkPresenter.cancelSubscription(this, bundle.id,
            (this as? SettingsCancelFragment)?.let { CancelSubscriptionAction(bundle, it, done, 0) } ?: done,
            MNConsumer { error -> DialogUtil.showError(error) })
    }

    // endregion

    /** Runs [block] with this screen as its concrete type (callbacks built before the subclass is typed). */
    @Suppress("UNCHECKED_CAST")
    fun <P> withParent(block: (P) -> Unit) = block(this as P)

    /** Runs [block] on the main thread after the current event (a click) has finished. */
    fun runOnNextEvaluation(block: () -> Unit) {
        android.os.Handler(android.os.Looper.getMainLooper()).post(block)
    }
}
