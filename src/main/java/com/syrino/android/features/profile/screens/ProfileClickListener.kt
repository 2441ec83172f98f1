/*
 * Handles clicks for two profile controls. Kind 0 starts the About Me question fetch from an
 * AddIntroFragment's AI generator button. Any other kind applies the canned background picked in a
 * CannedBackgroundAdapter and dismisses its dialog.
 */
package com.syrino.android.features.profile.screens

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl

import kotlinx.coroutines.launch

/**
 * Click listener shared by profile screens; [kind] selects the behaviour.
 */
@Suppress("UNCHECKED_CAST")
class ProfileClickListener(
    val target: Any?,
    val extra: Any?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(p1: View?) {
        val extra = extra
        val target = target
        when (kind) {
            0 -> {
                val fragment = target as AddIntroFragment
                val button = fragment.binding.aiGeneratorButton

                button.showSpinner(true)
                // The fetch runs in the fragment's lifecycleScope, so it is cancelled when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch(
                    block = AddIntroFetchAboutMeCoroutine(
                        fragment,
                        extra as GetAboutMeQuestionsImpl,
                        button,
                        null
                    )
                )
            }
            else -> {
                val picker = target as CannedBackgroundAdapter
                // extra must be the chosen background as a String; any other type fails at this
                // cast.
                User.current().setNewCannedBackground(extra as String)
                picker.dialog.dismiss()
            }
        }
    }
}
