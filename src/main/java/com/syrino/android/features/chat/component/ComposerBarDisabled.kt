package com.syrino.android.features.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.databinding.ComponentComposerBarDisabledBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The bar shown instead of the composer while private chat is off: why messages can't be sent. */
class ComposerBarDisabledModel : BaseComponentModel<ComposerBarDisabledModel>() {
    @StringRes
    var messageRes: Int = R.string.disabled_message_one_on_one_text

    fun setMessageRes(@StringRes res: Int): ComposerBarDisabledModel = apply { messageRes = res }

    /** Shows the bar when [visible] is true, else hides it. */
}

class ComposerBarDisabledComponent(model: ComposerBarDisabledModel) :
    BaseComponent<ComposerBarDisabledComponent, ComposerBarDisabledModel>(model) {

    private lateinit var message: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = ComponentComposerBarDisabledBinding.inflate(inflater, parent, false).root as ViewGroup
        message = TextView(inflater.context)
        root.addView(message)
        return root
    }

    override fun onInitializeLayout(view: View) {}

    // The bar lies on the chat's dark (grey_1) background in the classic palette.
    override fun onRenderLayout() {
        message.setTextColor(viewContext.getColor(R.color.white ifDarkLight R.color.text_primary))
    }

    override fun onPopulateView() {
        message.setText(model.messageRes)
    }
}
