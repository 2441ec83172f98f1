/*
 * Builds its view in code rather than from a layout: a vertical column with a square avatar above
 * a centred row that holds the title and the icon. The views live in lateinit fields that are set
 * only in onCreateView, so render and populate must run after the view is created. onRenderLayout
 * picks the title colour for the current theme, and onPopulateView fills the title, the avatar and
 * the icon from the model.
 */
package com.syrino.android.ui.components.headers

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A centred header: an avatar, the title under it and an optional icon beside the title (the
 * empty chat's header shows who the chat is with). A tap goes to the model's click handler.
 */
class AvatarHeaderComponent(model: AvatarHeaderModel) : BaseComponent<AvatarHeaderComponent, AvatarHeaderModel>(model) {

    lateinit var avatarView: ImageView
        private set
    lateinit var titleView: TextView
        private set
    lateinit var iconView: ImageView
        private set

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        avatarView = ImageView(context)
        titleView = TextView(context).apply { id = R.id.title; gravity = Gravity.CENTER }
        iconView = ImageView(context)
        val titleRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(titleView)
            addView(iconView)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // One dimension gives both the width and the height, so the avatar is always square.
            val size = context.resources.getDimensionPixelSize(R.dimen.pixel_64dp)
            addView(avatarView, LinearLayout.LayoutParams(size, size))
            addView(titleRow)
        }
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        // On the chat's background: white on its classic dark grey_1.
        titleView.setTextColor(viewContext.getColor(ifDarkLight(R.color.white, R.color.text_primary)))
    }

    override fun onPopulateView() {
        titleView.text = model.title
        avatarView.contentDescription = model.displayAvatarUrl
        // displayAvatarUrl is the person's picture when it is non-empty; otherwise it is the
        // model's avatarUrl.
        avatarView.load(model.displayAvatarUrl)
        val icon = model.iconImage
        // With no icon, GONE takes it out of the row, so the title alone is centred.
        if (icon != null) {
            iconView.setImageResource(icon)
            iconView.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.GONE
        }
    }
}
