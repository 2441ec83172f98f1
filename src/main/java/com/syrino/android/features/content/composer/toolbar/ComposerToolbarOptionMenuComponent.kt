package com.syrino.android.features.content.composer.toolbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.databinding.ComponentComposerToolbarOptionMenuBinding
import com.syrino.android.features.feed.screens.FeedClickListener
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows a [ComposerToolbarOptionMenuModel]: its pages in a view animator (the first page lists the
 * options; [menuIndex] is the page shown after a reset) and an undo button.
 */
class ComposerToolbarOptionMenuComponent(model: ComposerToolbarOptionMenuModel) :
    BaseComponent<ComposerToolbarOptionMenuComponent, ComposerToolbarOptionMenuModel>(model) {

    lateinit var binding: ComponentComposerToolbarOptionMenuBinding
        private set

    /** The page the menu returns to after an option is chosen. */
    var menuIndex: Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = ComponentComposerToolbarOptionMenuBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onInitializeLayout(view: View) {
        binding.undoButton.setOnClickListener(FeedClickListener(this, 26))
    }

    override fun onRenderLayout() {
        binding.undoButton.visibility = if (model.onUndoClick != null) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        val list = binding.optionsList
        list.removeAllViews()
        model.options.forEach { (title, eventName) ->
            list.addView(TextView(viewContext).apply {
                text = title[viewContext]
                setOnClickListener {
                    MNCallback.safeInvoke(model.onEventOptionClick, eventName)
                    if (model.resetMenuOnEventClick) binding.menuViewAnimator.displayedChild = menuIndex
                }
            })
        }
    }
}
