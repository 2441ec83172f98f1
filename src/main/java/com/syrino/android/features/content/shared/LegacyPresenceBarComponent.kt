package com.syrino.android.features.content.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.AvatarView

/**
 * A row of avatars (members present, members who joined…): one [Item] per avatar, each with the
 * data it stands for ([Item.dataTag], e.g. a MemberData).
 */
class LegacyAvatarBarModel : BaseComponentModel<LegacyAvatarBarModel>() {

    /** One avatar: its picture and what it stands for. */
    class Item(val avatarUrl: String = "", val dataTag: Any? = null) : java.io.Serializable

    val items: MutableList<Item> = mutableListOf()

    /** Gets the bar and the avatar tapped. */
    var onItemClickHandler: MNBiConsumer<LegacyPresenceBarComponent?, Item>? = null

    fun setItems(items: List<Item>): LegacyAvatarBarModel = apply {
        this.items.clear()
        this.items.addAll(items)
    }
}

/** Shows a [LegacyAvatarBarModel]: the avatars in a row; a tap goes to the model's item handler. */
class LegacyPresenceBarComponent(model: LegacyAvatarBarModel = LegacyAvatarBarModel()) :
    BaseComponent<LegacyPresenceBarComponent, LegacyAvatarBarModel>(model) {
    private lateinit var row: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        row = LinearLayout(inflater.context).apply { orientation = LinearLayout.HORIZONTAL }
        return row
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        row.removeAllViews()
        model.items.forEach { item ->
            row.addView(AvatarView(row.context).apply {
                setSize(32)
                setAvatarUrl(item.avatarUrl)
                setOnClickListener { model.onItemClickHandler?.accept(this@LegacyPresenceBarComponent, item) }
            })
        }
    }
}
