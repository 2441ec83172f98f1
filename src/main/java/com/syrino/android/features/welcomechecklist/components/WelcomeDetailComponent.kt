/*
 * Holds the checklist's explanation card. The model keeps only the close-button handler. The
 * component builds its view from a layout file plus a row of text and a close button added in
 * code. The button's listener is attached in onInitializeLayout, which needs the button's id set
 * in onCreateView. Rendering and populating change nothing, since the card's text is fixed.
 */
package com.syrino.android.features.welcomechecklist.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The welcome checklist's explanation card: what the checklist is for; its close button hides it. */
class WelcomeDetailModel : BaseComponentModel<WelcomeDetailModel>() {
    /** Runs when the close button is tapped. */
    var onCloseButtonClickHandler: MNAction? = null

    /**
     * This does nothing while no handler is set. WelcomeChecklistFragment sets one that hides the
     * card and stores the choice on the user.
     */
    fun signalOnCloseButtonClick() {
        onCloseButtonClickHandler?.run()
    }
}

/** Shows a [WelcomeDetailModel]: the explanation and a close button. */
class WelcomeDetailComponent(model: WelcomeDetailModel = WelcomeDetailModel()) :
    BaseComponent<WelcomeDetailComponent, WelcomeDetailModel>(model) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_welcome_detail, parent, false) as ViewGroup
        val context = inflater.context
        root.addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(32, 16, 32, 16)
            addView(TextView(context).apply {
                text = context.getString(R.string.welcome_checklist_detail_fix13)
                // Zero width with weight 1 lets the text take all the room the close button leaves
                // in the row.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            })
            addView(ImageButton(context).apply {
                id = R.id.welcome_detail_close_fix13
                setImageResource(R.drawable.close_circle_outline_16)
                contentDescription = context.getString(R.string.close)
            })
        })
        return root
    }

    override fun onInitializeLayout(view: View) {
        view.findViewById<View>(R.id.welcome_detail_close_fix13).setOnClickListener(app.ui.listeners2.MultiClickListener(this, 10))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {}
}
