package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.FragmentPlaceholderBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.fragments.MBFragment

/**
 * A stand-in screen shown while the real one can't be yet: a spinner (while something loads) or a
 * centred label (when there is nothing to show).
 */
class PlaceholderFragment : MBFragment() {

    /** Runs with this placeholder once its view is made (a spinner placeholder only). */
    private var onShown: MNConsumer<PlaceholderFragment>? = null

    lateinit var binding: FragmentPlaceholderBinding
        private set

    /** The label text; empty for a spinner placeholder. */
    val label: String get() = getArgumentSafe(ARG_LABEL, "")

    val isSpinner: Boolean get() = label.isEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPlaceholderBinding.inflate(inflater, container, false)
        if (isSpinner) {
            binding.spinner.visible()
            binding.label.gone()
        } else {
            binding.spinner.gone()
            binding.label.visible()
            binding.label.text = label
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MNCallback.safeInvoke(onShown, this)
    }

    companion object {
        private const val ARG_LABEL = "label"

        /** A spinner placeholder; [onShown] runs with it once its view is made (e.g. to retry a load). */
        @JvmStatic
        fun createWithSpinner(onShown: MNConsumer<PlaceholderFragment>?): PlaceholderFragment =
            PlaceholderFragment().also { it.onShown = onShown }

        /** A placeholder showing [label] in the middle. */
        @JvmStatic
        fun createWithLabel(label: String): PlaceholderFragment =
            PlaceholderFragment().apply { arguments = Bundle().apply { putString(ARG_LABEL, label) } }
    }
}
