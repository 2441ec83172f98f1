package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.databinding.FragmentErrorBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * A full screen telling the member the app can't go on (maintenance, an old version…), with one
 * button that resolves it as [resolutionAction] says: close the screen, open the store to update, or
 * start the app again.
 */
class ErrorFragment : MBFragment() {

    /** What the screen's button does. */
    enum class ResolutionAction {
        /** Closes the screen. */
        NONE,

        /** Closes the screen and opens the app's store page. */
        FORCE_UPGRADE,

        /** Boots the app again (configuration, session, main screens). */
        RELAUNCH
    }

    lateinit var binding: FragmentErrorBinding
        private set

    /** The text shown. */
    val message: String get() = getArgumentSafe(ARG_MESSAGE, "")

    val resolutionAction: ResolutionAction
        get() = getArgumentSafe(ARG_RESOLUTION, ResolutionAction.NONE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentErrorBinding.inflate(inflater, container, false)
        binding.message.text = message.ifBlank { resolveString(R.string.error_try_again_later) }
        binding.actionButton.setText(
            when (resolutionAction) {
                ResolutionAction.NONE -> R.string.okay
                ResolutionAction.FORCE_UPGRADE -> R.string.update_app
                ResolutionAction.RELAUNCH -> R.string.try_again
            }
        )
        binding.actionButton.setOnClickListener { onPrimaryButtonClicked() }
        return binding.root
    }

    /** The button: ignored while a resolution runs; otherwise resolves as [resolutionAction] says. */
    fun onPrimaryButtonClicked() {
        if (binding.spinner.visibility == View.VISIBLE) return
        binding.spinner.visible()
        binding.actionButton.isClickable = false

        when (resolutionAction) {
            ResolutionAction.NONE -> {
                Timber.d("No Action Performed")
                close()
            }
            ResolutionAction.FORCE_UPGRADE -> {
                Timber.d("Launching App Update flow...")
                close()
                AppUtil.launchUpdatePrompt(viewContext, 1)
            }
            ResolutionAction.RELAUNCH -> {
                Timber.d("Relaunching Application...")
                App.reboot(this, MNConsumer<Boolean> { booted -> onRelaunchFinished(booted) })
            }
        }
    }

    /** After a relaunch: the screen closes once the app is up again (the boot shows the main screens), else the button comes back. */
    private fun onRelaunchFinished(booted: Boolean) {
        if (booted) {
            close()
            return
        }
        if (!isAdded) return
        binding.spinner.gone()
        binding.actionButton.isClickable = true
    }

    /** Takes this screen away. */
    fun close() {
        if (FragmentNavigator.currentFragment === this) FragmentNavigator.popFragment()
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_RESOLUTION = "resolution_action"

        /** The error screen showing [message], whose button does [resolutionAction]. */
        @JvmStatic
        fun create(message: MNString, resolutionAction: ResolutionAction): ErrorFragment =
            ErrorFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE, message.toString())
                    putSerializable(ARG_RESOLUTION, resolutionAction)
                }
            }
    }
}
