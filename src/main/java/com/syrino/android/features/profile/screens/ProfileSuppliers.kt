/*
 * Returns a value typed only as Any?, so each caller must know which variant it built and cast the
 * result. Variants fall into three kinds: plain no-ops, actions with side effects such as
 * navigation or dialogs, and suppliers that build factories or read current models. Any variant
 * outside 0 to 28 yields a device identifier kept in shared preferences.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler

import java.util.UUID

import timber.log.Timber

// Shared no-argument callbacks and factories of the profile screens, selected by variant.
class ProfileSuppliers (val variant: Int) : () -> Any? {
    override fun invoke() : Any? {
        when (variant) {
            // Variants 0 to 9, 11, 12 and 14 to 17 do nothing and return Unit.
            0 -> return Unit
            1 -> return Unit
            2 -> return Unit
            3 -> return Unit
            4 -> return Unit
            5 -> return Unit
            6 -> return Unit
            7 -> return Unit
            8 -> return Unit
            9 -> return Unit
            10 -> {
                // Variants 10 and 20 behave the same, delegating to the navigator's back handling.
                FragmentNavigator.handleBackPressed()
                return Unit
            }
            11 -> return Unit
            12 -> return Unit
            // Variant 13 returns a fixed list of sixteen raw resource ids, in order from back_1 to
            // back_16; a new list is built on each call.
            13 -> return listOf(
                R.raw.back_1,
                R.raw.back_2,
                R.raw.back_3,
                R.raw.back_4,
                R.raw.back_5,
                R.raw.back_6,
                R.raw.back_7,
                R.raw.back_8,
                R.raw.back_9,
                R.raw.back_10,
                R.raw.back_11,
                R.raw.back_12,
                R.raw.back_13,
                R.raw.back_14,
                R.raw.back_15,
                R.raw.back_16
            )
            14 -> return Unit
            15 -> return Unit
            16 -> return Unit
            17 -> return Unit
            18 -> {
                // The invite is created for the network that is current at call time.
                InviteFragment.createForSpace(Network.current().id).show()
                return Unit
            }
            // Variants 19 and 25 return view-model factories, and each call builds new service
            // instances for them.
            19 -> return ProfileEditFragmentModel.Factory(GetAboutMeQuestionsImpl(AboutMeServiceImpl()))
            20 -> {
                FragmentNavigator.handleBackPressed()
                return Unit
            }
            21 -> {
                Timber.d("Launching SSO Profile Editor...")
                // Variants 21 and 22 both open the SSO profile dialog with the same argument.
                SSOProfileDialog.create(true).show()
                return Unit
            }
            22 -> {
                Timber.d("Launching SSO Profile Editor...")
                SSOProfileDialog.create(true).show()
                return Unit
            }
            23 -> {
                Timber.d("Launching Avatar Photo Editor...")
                // An SSO network with a locked avatar is edited through the SSO profile editor instead
                if (Network.current().isSSO && Network.current().isSSOAvatarLocked) {
                    Timber.d("Launching SSO Profile Editor...")
                    SSOProfileDialog.create(true).show()
                } else {
                    // Otherwise the camera permission goes through the handler, with
                    // ProfileCallbackConsumer(19) as its callback.
                    DevicePermissionHandler.handlePermission(ProfileCallbackConsumer(19), DevicePermissionHandler.Permission.CAMERA)
                }
                // Both branches of variant 23 return Unit, so the caller cannot tell which editor
                // was opened.
                return Unit
            }
            24 -> {
                PersonalLinksEditFragment.create().show()
                return Unit
            }
            25 -> return ProfileFragmentModel.Factory(MembersServiceImpl())
            // Variant 26 builds a new location loader on each call; variants 27 and 28 return
            // whatever User.current() and Network.current() give at call time.
            26 -> return LocationLoader(100, GetLocationsUseCaseImpl(LocationServiceImpl()))
            27 -> return User.current()
            28 -> return Network.current()
            else -> return SharedPrefUtil.getString("pref_uuid", "")
                .ifBlank {
                    UUID.randomUUID().toString().also {
                        uuid -> SharedPrefUtil.putString("pref_uuid", uuid)
                    }
                }
        }
    }
}
