package com.syrino.android.contexts.services

import com.syrino.android.models.utils.SharedPrefUtil

/**
 * Push registration. Push messaging is not part of this build: nothing registers with a push
 * service; the device token the app was handed last is only kept here (an empty one forgets it).
 */
class RegistrationIntentService private constructor() {
    companion object {
        private const val KEY_PUSH_TOKEN = "push_registration_token"

        /** Keeps [token] as the device's push token; an empty token clears it. */
        @JvmStatic
        fun saveToken(token: String) {
            if (token.isEmpty()) SharedPrefUtil.remove(KEY_PUSH_TOKEN) else SharedPrefUtil.putString(KEY_PUSH_TOKEN, token)
        }
    }
}
