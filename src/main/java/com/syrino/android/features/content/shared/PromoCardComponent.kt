package com.syrino.android.features.content.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows a [PromoCardModel]: title, body and a button. While the button's action runs
 * ([prepareAction] .. [finishAction]) the card is busy and further taps are ignored.
 */
class PromoCardComponent(model: PromoCardModel = PromoCardModel()) : BaseComponent<PromoCardComponent, PromoCardModel>(model) {
    private lateinit var titleView: TextView
    private lateinit var bodyView: TextView
    private lateinit var button: Button

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_promo_card, parent, false) as ViewGroup
        val context = inflater.context
        titleView = TextView(context)
        bodyView = TextView(context)
        button = Button(context)
        root.addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 16, 32, 16)
            addView(titleView)
            addView(bodyView)
            addView(button)
        })
        return root
    }

    override fun onInitializeLayout(view: View) {
        button.setOnClickListener { performClick() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        titleView.text = model.title.get(viewContext)
        bodyView.text = model.body.get(viewContext)
        button.text = model.buttonTitle.get(viewContext)
        button.isEnabled = !model.isBusy
    }

    /** The action starts: the card turns busy and locked. */
    fun prepareAction() {
        lock()
        model.markBusy(true)
    }

    /** The action ([action]) ran: the card is free again. */
    fun finishAction(action: Runnable?) {
        model.markBusy(false)
        unlock()
        renderAndPopulate()
    }
}
