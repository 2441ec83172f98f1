/*
 * Lets a plain block be awaited as a suspend call, running it directly in the calling coroutine.
 */
package com.syrino.android.features.profile.screens

class SuspendBlockRunner(
    private val block: () -> Unit
) {
    suspend operator fun invoke() {
        block.invoke()
    }
}
