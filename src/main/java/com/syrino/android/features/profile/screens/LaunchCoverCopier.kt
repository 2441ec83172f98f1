/*
 * A zero-argument function that, each time it is invoked, launches a coroutine in the given scope
 * to copy the raw resource to the cache and report its URI through onResult.
 */
package com.syrino.android.features.profile.screens

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchCoverCopier(
  val scope: CoroutineScope,
  val context: Context,
  val resourceId: Int,
  val onResult: (String) -> Unit
) : () -> Unit {
  override fun invoke() {
    scope.launch {
      CopyRawResourceToCache(context, resourceId, onResult).run()
    }
  }
}
