/*
 * Turns a Person into a suspend callback that sends a NavigateToBadgeList command for that person
 * onto the application navigation bus.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToBadgeList
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Person
import kotlinx.coroutines.CoroutineScope

class NavigateToBadgeListLambda(
  private val person: Person
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Network.current() is read each time the callback runs, not when it is built.
    MBApplication.navigationBus.send(
      NavigateToBadgeList(
        person.id,
        Network.current().badgeCustomFieldId
      )
    )
  }
}
