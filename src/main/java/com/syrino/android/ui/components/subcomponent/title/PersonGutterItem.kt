/*
 * Shows a member in a title bar as a row: a round, placeholder-backed picture and a one-line bold
 * full name, both taken from the model's PersonThinData. onCreateView puts both views into
 * lateinit fields, so it has to run before onRenderLayout and onPopulateView use them. Rendering
 * sizes the picture and colours the name from foregroundColor.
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

/** Draws a [PersonGutterModel]: the member's round picture and full name. */
open class PersonGutterItem(model: PersonGutterModel) : BaseGutterItem<PersonGutterItem, PersonGutterModel>(model) {

    private lateinit var avatar: ImageView
    private lateinit var name: CustomTextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val row = LinearLayout(inflater.context).apply { id = R.id.title_gutter_person; gravity = Gravity.CENTER_VERTICAL }
        avatar = ImageView(inflater.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            clipToOutline = true
            background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFFCCCCCC.toInt()) }
        }
        name = CustomTextView(inflater.context).apply { font = FontWeights.Bold; maxLines = 1 }
        row.addView(avatar)
        row.addView(name)
        return row
    }

    override fun onRenderLayout() {
        // Calling super first keeps the base dimming to 0.4 alpha when the model is disabled.
        super.onRenderLayout()
        // A 32 dp square with 8 dp before the name replaces the default params the row gave the
        // picture when it was added.
        avatar.layoutParams = LinearLayout.LayoutParams(dp(32), dp(32)).apply { marginEnd = dp(8) }
        name.setTextColor(foregroundColor)
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        rootView.setPadding(dp(4), dp(6), dp(4), dp(6))
    }

    override fun onPopulateView() {
        avatar.load(model.person.avatarUrl)
        name.text = model.person.fullName
    }
}
