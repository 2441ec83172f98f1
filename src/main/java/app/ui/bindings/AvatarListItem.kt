/*
 * This RecyclerView adapter builds every row in code, with no layout files. The row count and the
 * type of each position come from the component's model, read afresh on each call.
 * onCreateViewHolder gives the avatar rows an AvatarView and a name label, and gives the see-more
 * row a grey dot circle. onBindViewHolder tells the two kinds of row apart by whether the holder
 * has an avatar view.
 */
package app.ui.bindings

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.views.AvatarView

/**
 * The list of an [AvatarBarComponent]: one row per avatar of the model's data source (the picture,
 * and the full name when the model asks for it), then a "see more" row when the model shows one.
 * A tap on an avatar goes to the model's avatar handler, on "see more" to its see-more handler.
 */
class AvatarListItem(
    @JvmField val component: AvatarBarComponent,
) : RecyclerView.Adapter<AvatarListItem.Holder>() {

    /**
     * The see-more holder carries a null avatar and a null name.
     */
    class Holder(view: View, val avatar: AvatarView?, val name: TextView?) : RecyclerView.ViewHolder(view)

    private val model get() = component.model

    private val avatarCount: Int get() = model.dataSource.size

    /**
     * With five avatars and showSeeMore true, this gives six items, and position 5 is the see-more
     * row.
     */
    override fun getItemCount(): Int = avatarCount + if (model.showSeeMore) 1 else 0

    /**
     * Only the position just past the last avatar can be see-more, and only while showSeeMore is
     * true.
     */
    override fun getItemViewType(position: Int): Int = if (position < avatarCount) TYPE_AVATAR else TYPE_SEE_MORE

    /**
     * This converts dp to pixels with the screen density, and toInt drops the fraction: 40 dp at
     * density 2.625 gives 105 px.
     */
    private fun dp(parent: View, value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), parent.resources.displayMetrics).toInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(parent, 4), 0, dp(parent, 4), 0)
        }
        if (viewType == TYPE_SEE_MORE) {
            val more = TextView(context).apply {
                text = "•••"
                gravity = Gravity.CENTER
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(context.getColor(R.color.grey_7))
                }
            }
            row.addView(more, LinearLayout.LayoutParams(dp(parent, 40), dp(parent, 40)))
            return Holder(row, null, null)
        }
        val avatar = AvatarView(context)
        row.addView(avatar, LinearLayout.LayoutParams(dp(parent, 40), dp(parent, 40)))
        val name = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            maxLines = 2
            gravity = Gravity.CENTER_HORIZONTAL
        }
        // The name is 56 dp wide, wider than the 40 dp avatar, so a full name can wrap onto its
        // two lines.
        row.addView(name, LinearLayout.LayoutParams(dp(parent, 56), ViewGroup.LayoutParams.WRAP_CONTENT))
        return Holder(row, avatar, name)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val avatarView = holder.avatar
        // A holder without an avatar view is the see-more row, so binding it only sets its tap
        // handler.
        if (avatarView == null) {
            holder.itemView.setOnClickListener { model.signalSeeMoreClick() }
            return
        }
        // Only avatar holders reach here, so position is below avatarCount and indexes dataSource
        // directly.
        val avatar = model.dataSource[position]
        avatarView.setAvatarUrl(avatar.avatarUrl)
        holder.name?.apply {
            visibility = if (model.showFullName) View.VISIBLE else View.GONE
            text = avatar.fullName
            setTextColor(context.getColor(model.fullNameColorRes))
        }
        // isBusy is read at bind time, so the listener keeps the value the model had when the row
        // was bound.
        holder.itemView.setOnClickListener(AvatarClickListener(model.isBusy, this, avatar))
    }

    companion object {
        private const val TYPE_AVATAR = 0
        private const val TYPE_SEE_MORE = 1
    }
}
