package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FragmentAddMiniBioBinding
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * The "add a mini bio" prompt: one text field; Done writes it on the current user (160
 * characters at most, blank refused) and, with [mSaveOnServer], commits it.
 */
class AddMiniBioFragment : PromptFragment() {
    lateinit var binding: FragmentAddMiniBioBinding

    /** A save is under way (repeated Done taps are ignored). */
    @JvmField
    var saving = false
    var isSaving: Boolean
        get() = saving
        set(value) { saving = value }

    private val titleModel = TitleModel.createFor(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddMiniBioBinding.inflate(inflater, container, false)
        binding.miniBioEdittext.setText(User.current().miniBio)
        titleModel.configureFor(this).setTitle(R.string.add_bio)
            .setPrimaryRightTextButton(R.string.done, AddMiniBioCallback(this, 0)).markDirty()
        TitleComponent(titleModel).attachToFragment(this, binding.topBarLayout)
        return binding.root
    }

    /** Saves the typed bio: refused when blank or longer than [MAX_LENGTH]. */
    fun save() {
        if (saving) return
        val text = binding.miniBioEdittext.text?.toString()?.trim().orEmpty()
        when {
            text.isEmpty() -> ToastUtil.showNeutral(R.string.error_mini_bio_blank)
            text.length > MAX_LENGTH -> ToastUtil.showNeutral(R.string.error_mini_bio_too_long)
            else -> {
                User.current().miniBio = text
                if (mSaveOnServer) {
                    saving = true
                    LoadingDialog.showDark()
                    User.current().commitChanges(this, ProfileCallbackAction(this, 2), MNConsumer<CommandError> { AddMiniBioCallback(this, 1).accept(it) })
                } else {
                    close()
                }
            }
        }
    }

    companion object {
        const val MAX_LENGTH = 160
    }
}
