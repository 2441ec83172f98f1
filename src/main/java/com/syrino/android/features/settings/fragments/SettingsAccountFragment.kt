/*
 * Builds the account settings screen as a list of rows, each shown or hidden by the current
 * Network or User as read at setup. Email handling depends on SSO. SSO networks get an
 * update-email screen and a template sync action, and other networks get an inline editable
 * dropdown seeded with the current email. Billing, Zoom management and deactivation rows appear
 * only when their condition holds. The wallets and permanent deletion rows are always added, and
 * blacklisted users also get a caution box with a support action.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment

class SettingsAccountFragment : BaseSettingsFragment<SettingsAccountFragment>()
{
    override fun onSetupComponents()
    {
        super.onSetupComponents()

        setTitle(R.string.settings_account)

        // Under SSO the email is not edited inline, and onChangeEmail is wired only through the
        // dropdown in the else branch.
        if( Network.current().isSSO )
        {
            addButton(MNString.fromStringRes(R.string.update_email)) {
                FragmentNavigator.showFragment(SettingsUpdateEmailFragment.create())
            }
            addActionButton(R.string.sync_with_template) { showSyncWithTemplateDialog() }
        }
        else
        {
            addEditDropdown(
                R.string.change_email,
                R.string.email_address,
                User.current().email,
                this::onChangeEmail
            )
        }


        if (Network.current().hasBundles())
        {
            addButton(MNString.fromStringRes(R.string.billing_information)) {
                FragmentNavigator.showFragment(SettingsBillingFragment.create())
            }
        }

        // A blank URL, including one that is only whitespace, hides the row, and the click handler
        // reads the URL again when tapped.
        if( Network.current().manageZoomUrl.isNotBlank() )
        {
            addButton(MNString.fromStringRes(R.string.manage_zoom)) {
                FragmentNavigator.openUrl(Network.current().manageZoomUrl)
            }
        }

        addButton(MNString.fromStringRes(R.string.web3_wallets)) {
            FragmentNavigator.showFragment(SettingsWeb3WalletsFragment.create())
        }

        if( User.current().shouldBeAllowedNetworkLeave() )
        {
            addButton(MNString.fromStringRes(R.string.deactivate_my_account)) {
                FragmentNavigator.showFragment(SettingsDeactivateAccountFragment.create())
            }
        }

        addButton(MNString.fromStringRes(R.string.permanently_delete_account_button)) {
            FragmentNavigator.showFragment(SettingsDeleteAccountFragment.create())
        }

        if (User.current().isBlacklisted)
        {
            // The helper returns both the button title and its action, so the caution box's label
            // and behaviour come from one call.
            val unsubscribeAction = IntercomUtil.getSupportActionAndTitle(this)
            addTitledCautionBoxWithButton(
                resolveString(R.string.unsubscribed_from_emails),
                resolveString(R.string.contact_support_email_notifications),
                unsubscribeAction.title.get(this),
                { unsubscribeAction.action.run() })
                .withTopMarginRes(R.dimen.pixel_24dp)
        }

        LegacyAnalytics.sendGAScreen("Settings Account")
    }
}
