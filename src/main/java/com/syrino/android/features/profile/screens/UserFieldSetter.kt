/*
 * Writes an incoming string to one user field fixed by variant: the mini bio, first name or last
 * name, or the introduction text for any other variant.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.data.models.User

class UserFieldSetter (
    val user: User,
    val variant: Int
) : (String) -> Unit {
    override fun invoke(it: String) {
        when (variant) {
            0 -> user.miniBio = it
            1 -> user.firstName = it
            2 -> user.lastName = it
            else -> user.introductionText = it
        }
    }
}
