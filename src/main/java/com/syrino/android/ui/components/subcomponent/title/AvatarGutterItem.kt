/*
 * Builds and fills a title-bar row for an AvatarGutterModel: a round picture, a one-line bold
 * title and a small icon. onCreateView makes the three views and keeps them in lateinit fields, so
 * it must run before onRenderLayout and onPopulateView use them. onRenderLayout sizes the views
 * and colours them from foregroundColor. onPopulateView copies the model's URL, title and icon
 * into them, and hides the picture or the icon when the model has none.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.extensions.load
import com.syrino.android.ui.views.CustomTextView

/** Draws an [AvatarGutterModel]: a round picture, the title and an optional icon after it. */
open class AvatarGutterItem(model: AvatarGutterModel) : BaseGutterItem<AvatarGutterItem, AvatarGutterModel>(model) {

    private lateinit var avatar: ImageView
    private lateinit var title: CustomTextView
    private lateinit var icon: ImageView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val row = LinearLayout(inflater.context).apply { id = R.id.title_gutter_avatar; gravity = Gravity.CENTER_VERTICAL }
        // The oval background is a fixed-colour placeholder, and clipToOutline clips the loaded
        // picture to that oval's outline.
        avatar = ImageView(inflater.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            clipToOutline = true
            background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFFCCCCCC.toInt()) }
        }
        title = CustomTextView(inflater.context).apply { font = FontWeights.Bold; maxLines = 1 }
        icon = ImageView(inflater.context)
        row.addView(avatar)
        row.addView(title)
        row.addView(icon)
        return row
    }

    override fun onRenderLayout() {
        super.onRenderLayout()
        avatar.layoutParams = LinearLayout.LayoutParams(dp(32), dp(32)).apply { marginEnd = dp(8) }
        icon.layoutParams = LinearLayout.LayoutParams(dp(16), dp(16)).apply { marginStart = dp(4) }
        title.setTextColor(foregroundColor)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        icon.setColorFilter(foregroundColor)
        rootView.setPadding(dp(4), dp(6), dp(4), dp(6))
    }

    override fun onPopulateView() {
        avatar.visibility = if (model.avatarUrl.isNullOrBlank()) View.GONE else View.VISIBLE
        avatar.load(model.avatarUrl)
        title.text = model.title.get(viewContext)
        val iconRes = model.iconRes
        // Null and 0 both count as no icon. model.iconRes is copied into a local so the null check
        // smart-casts it for setImageResource.
        icon.visibility = if (iconRes == null || iconRes == 0) View.GONE else View.VISIBLE
        if (iconRes != null && iconRes != 0) icon.setImageResource(iconRes)
    }
}
