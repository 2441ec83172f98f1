/*
 * A callable action that sends a NavigateToSpace command with the person's segment id over the
 * application-wide navigation bus.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Person

class NavigateToPersonSpaceAction(val person: Person) {
  suspend operator fun invoke() {
    MBApplication.navigationBus.send(NavigateToSpace(person.segment.id))
  }
}
