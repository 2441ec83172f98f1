/*
 * Shows the error screen's layout with the signed-out message and a sign-in label. The button
 * calls the companion's onPrimaryButtonClicked, which uses the binding's spinner as a busy flag
 * and then asks the onboarding navigator to relaunch.
 */
package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.databinding.FragmentErrorBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * Tells the member their session ended (signed out here or elsewhere); its button goes back to
 * sign-in.
 */
class SignedOutFragment : MBFragment() {

    lateinit var binding: FragmentErrorBinding
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentErrorBinding.inflate(inflater, container, false)
        binding.message.setText(R.string.signed_out_message)
        binding.actionButton.setText(R.string.sign_in)
        binding.actionButton.setOnClickListener { onPrimaryButtonClicked(this) }
        return binding.root
    }

    companion object {
        @JvmStatic
        fun create(): SignedOutFragment = SignedOutFragment()

        /** The button of [fragment]: starts sign-in again (once; later taps are ignored). */
        @JvmStatic
        fun onPrimaryButtonClicked(fragment: SignedOutFragment) {
            // A visible spinner means sign-in has already started, so a second tap returns without
            // relaunching again.
            if (fragment.binding.spinner.visibility == View.VISIBLE) return
            fragment.binding.spinner.visible()
            // Nothing on this screen hides the spinner or makes the button clickable again.
            fragment.binding.actionButton.isClickable = false
            Timber.d("Signing in again")
            ExternalOnboarding.navigator.beginRelaunch()
        }
    }
}
