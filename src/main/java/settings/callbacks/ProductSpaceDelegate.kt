/*
 * Adapter delegate that shows each ownable space as a navigation button. On bind it replaces the
 * button's avatars and title with the space's light avatar and name, marks the model dirty and
 * renders the row.
 */
package settings.callbacks

import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.inflate
import com.syrino.android.features.settings.adapters.SettingsProductListItemAdapter.BodyAdapter.BodyViewHolder
import com.syrino.android.ui.components.NavigationButtonModel

class ProductSpaceDelegate :
    AbsListItemAdapterDelegate<OwnableSpace, OwnableSpace, BodyViewHolder>() {
    override fun isForViewType(item: OwnableSpace, items: MutableList<OwnableSpace>, position: Int): Boolean {
        // Every item is accepted, so this delegate takes all positions of any list it is
        // registered on.
        return true
    }

    override fun onBindViewHolder(item: OwnableSpace, holder: BodyViewHolder, payloads: MutableList<Any>) {
        val data = item
        with(holder.component.model as NavigationButtonModel) {
            // A new single-item list replaces the avatars on each bind, so a recycled row never
            // keeps the previous space's avatar.
            avatars = arrayListOf<AvatarItem>(AvatarUrlItem(data.lightAvatarUrl))
            title = data.name
            markDirty()
        }
        holder.component.renderAndPopulate()
    }

    override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
        return BodyViewHolder(
            parent.inflate(
                R.layout.component_navigation_button
            )
        )
    }
}
