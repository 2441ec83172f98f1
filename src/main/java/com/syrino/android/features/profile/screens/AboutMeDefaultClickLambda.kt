/*
 * Wraps a GeneratedAboutMeState as a suspend callback that runs the Default state's onClick; any
 * other state makes the cast throw ClassCastException.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.models.GeneratedAboutMeState
import kotlinx.coroutines.CoroutineScope

class AboutMeDefaultClickLambda(
  private val state: GeneratedAboutMeState
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    (state as GeneratedAboutMeState.Default).onClick()
  }
}
