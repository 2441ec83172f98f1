package textinput

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.screens.FeedClickListener
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A text action beside a field that switches between two states (e.g. "Show" / "Hide"); each tap [toggle]s. */
class ToggleActionComponent(model: ToggleActionModel) : BaseComponent<ToggleActionComponent, ToggleActionModel>(model) {
    private lateinit var label: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        TextView(inflater.context).also { label = it }

    override fun onInitializeLayout(view: View) {
        label.setOnClickListener(FeedClickListener(this, 7))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        label.text = (if (model.isToggled) model.toggledText else model.text)[viewContext]
    }

    /** Switches the state, redraws and tells the model's handler the new state. */
    fun toggle() {
        model.isToggled = !model.isToggled
        model.markDirty()
        MNCallback.safeInvoke(model.onToggle, model.isToggled)
    }
}

/** The state of a [ToggleActionComponent]: its two texts, whether it is toggled, and who hears a toggle. */
class ToggleActionModel : BaseComponentModel<ToggleActionModel>() {
    var text: MNString = MNString.EMPTY
    var toggledText: MNString = MNString.EMPTY
    var isToggled: Boolean = false
    var onToggle: MNConsumer<Boolean>? = null
}
