package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.DispatchingConsumer

/**
 * A list the member grows and shrinks: each row holds an item made by [itemFactory] and a
 * "Remove" button, and an add button closes the list. The model bounds the number of rows.
 */
open class ListCreatorContainerComponent(
    model: ListCreatorContainerModel,
    private val itemFactory: MNResult<*>,
) : BaseComponent<ListCreatorContainerComponent, ListCreatorContainerModel>(model) {

    private val children = mutableListOf<BaseComponent<*, *>>()

    /** The rows, then the add button (last). */
    val components: List<BaseComponent<*, *>> get() = children

    /** Adds a row; it stays enabled while the list is below its most rows. */
    val addButton: ButtonComponent = ButtonComponent(ButtonModel().setButtonText(R.string.add_new))

    init {
        addButton.model.setOnClickHandler { DispatchingConsumer(this, 11).accept(it) }
        children.add(addButton)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        children.forEachIndexed { index, child -> attach(child, index) }
    }

    override fun onRenderLayout() = Unit
    override fun onPopulateView() = Unit

    fun size(): Int = children.size

    /** The number of rows (the add button not counted). */
    fun getRowCount(): Int = children.size - 1

    /** Same as [getRowCount]. */
    fun creatorCount(): Int = getRowCount()

    /** Adds a row above the add button, its item made by the factory; [focus] moves the input to it. */
    fun addRow(focus: Boolean): HorizontalSplitContainerComponent {
        val item = itemFactory.run() as BaseComponent<*, *>
        val row = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
        val remove = ViewComponent(TextView(com.syrino.android.contexts.MBApplication.context).apply {
            setText(R.string.remove)
            setTextColor(context.getColor(ifDarkLight(R.color.white, R.color.text_primary)))
            setPadding(24, 24, 24, 24)
        })
        remove.model.setOnClickHandler { removeRow(row) }
        row.setLeftComponent(item).setRightComponent(remove)
        val index = children.size - 1
        children.add(index, row)
        if (hasView()) attach(row, index)
        if (model.hasMaxSize() && getRowCount() >= model.maxSize) addButton.model.markDisabled()
        if (model.hasMinSize() && getRowCount() > model.minSize) {
            children.forEach { (it as? HorizontalSplitContainerComponent)?.rightComponent?.model?.toggleGone(false) }
        }
        if (focus) item.model.requestFocus()
        return row
    }

    /** Adds [count] rows and hands each item, with its index, to [populate]. */
    fun prePopulate(count: Int, populate: (Int, BaseComponent<*, *>) -> Unit): ListCreatorContainerComponent {
        for (i in 0 until count) {
            val row = addRow(false)
            row.leftComponent?.let { populate(i, it) }
        }
        return this
    }

    /** Removes [row] unless the list is at its least rows, then tells the model. */
    fun removeRow(row: HorizontalSplitContainerComponent) {
        if (model.hasMinSize() && creatorCount() <= model.minSize) return
        removeComponent(row)
        row.leftComponent?.let { model.signalComponentRemoved(it) }
        if (model.hasMinSize() && creatorCount() == model.minSize) {
            children.take(model.minSize).forEach { (it as? HorizontalSplitContainerComponent)?.rightComponent?.model?.toggleGone(true) }
        }
        addButton.model.markEnabled()
    }

    /** Takes [component] and its view out of the list. */
    fun removeComponent(component: BaseComponent<*, *>): ListCreatorContainerComponent {
        children.remove(component)
        if (hasView() && component.hasView()) (rootView as ViewGroup).removeView(component.rootView)
        return this
    }

    /** Runs [action] on the item of each row. */
    @Suppress("UNCHECKED_CAST")
    fun <T> iterateOnItems(action: (T) -> Unit) {
        children.filterIsInstance<HorizontalSplitContainerComponent>().forEach { row ->
            row.leftComponent?.let { action(it as T) }
        }
    }

    /** Takes the input focus from the rows and hides the keyboard. */
    fun forceClearFocus() {
        if (!hasView()) return
        rootView.findFocus()?.let {
            it.clearFocus()
            AppUtil.hideKeyboard(it)
        }
    }

    private fun attach(component: BaseComponent<*, *>, index: Int) {
        val host = rootView as ViewGroup
        val view = component.createView(LayoutInflater.from(host.context), host)
        (view.parent as? ViewGroup)?.removeView(view)
        host.addView(view, index.coerceAtMost(host.childCount))
    }

    // region the consumer form of iterateOnItems, idle waits
    /** Runs [consumer] on the item of each row. */
    fun <T> iterateOnItems(consumer: com.syrino.android.app.callbacks.MNConsumer<T>) = iterateOnItems<T> { consumer.accept(it) }

    /** Whether no row's item is busy. */
    fun areAllItemsIdle(): Boolean = rowItems().none { it.model.isBusy }

    /** Runs [action] once no row's item is busy (at once when none is). */
    fun waitForIdle(action: com.syrino.android.app.callbacks.MNAction) {
        val busy = rowItems().firstOrNull { it.model.isBusy }
        if (busy == null) com.syrino.android.app.callbacks.MNCallback.safeInvoke(action) else busy.model.runWhenIdle { waitForIdle(action) }
    }

    /** The item of each row, in order. */
    fun rowItems(): List<BaseComponent<*, *>> =
        children.filterIsInstance<HorizontalSplitContainerComponent>().mapNotNull { it.leftComponent }
    // endregion

    companion object
}
