/*
 * Draws a RichGutterModel as a row with a round picture beside a column of two one-line texts: a
 * smaller, dimmed super title above a bold title. onCreateView builds the views into lateinit
 * fields. onRenderLayout styles them from foregroundColor, and onPopulateView fills them from the
 * model.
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

/** Draws a [RichGutterModel]: an avatar, then a small super title over the title. */
open class RichGutterItem(model: RichGutterModel) : BaseGutterItem<RichGutterItem, RichGutterModel>(model) {

    private lateinit var avatar: ImageView
    private lateinit var superTitle: CustomTextView
    private lateinit var title: CustomTextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val row = LinearLayout(context).apply { id = R.id.title_gutter_rich; gravity = Gravity.CENTER_VERTICAL }
        avatar = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            clipToOutline = true
            background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFFCCCCCC.toInt()) }
        }
        // The texts sit in their own vertical LinearLayout, so the two lines stack while the row
        // keeps the picture and the texts side by side.
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        superTitle = CustomTextView(context).apply { maxLines = 1 }
        title = CustomTextView(context).apply { font = FontWeights.Bold; maxLines = 1 }
        texts.addView(superTitle)
        texts.addView(title)
        row.addView(avatar)
        row.addView(texts)
        return row
    }

    override fun onRenderLayout() {
        super.onRenderLayout()
        avatar.layoutParams = LinearLayout.LayoutParams(dp(32), dp(32)).apply { marginEnd = dp(8) }
        superTitle.setTextColor(foregroundColor)
        // An alpha of 0.7 on top of foregroundColor dims the super title without needing a second
        // colour.
        superTitle.alpha = 0.7f
        superTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        title.setTextColor(foregroundColor)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }

    override fun onPopulateView() {
        // A null or blank URL hides the picture, so the texts start at the row's edge. The URL
        // still goes to load.
        avatar.visibility = if (model.avatarUrl.isNullOrBlank()) View.GONE else View.VISIBLE
        avatar.load(model.avatarUrl)
        superTitle.text = model.superTitle.get(viewContext)
        // An empty super title is hidden, so only the title shows.
        superTitle.visibility = if (model.superTitle.isEmpty()) View.GONE else View.VISIBLE
        title.text = model.title.get(viewContext)
    }
}
