/*
 * Binds a list row from an inflated layout to a LinkModel. onInitializeLayout wires the two icon
 * taps. onRenderLayout applies colours, subtitle placement, line limits, dimming when disabled and
 * the avatar size. onPopulateView chooses between the avatar and the left icon, then sets the
 * right icon and the texts.
 */
package com.syrino.android.ui.components

import android.view.View
import app.ui.bindings.LinkIconClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlin.reflect.KProperty

/**
 * A row with a left icon or avatar, a title and subtitle and a right icon
 * (res/layout/component_link). Taps on the icons go to the model's icon handlers, other taps to
 * its click handler.
 */
open class LinkComponent(model: LinkModel) : BaseComponent<LinkComponent, LinkModel>(model) {

    /**
     * The binding is reused only while its root is the current root view, so a recreated view gets
     * a fresh bind.
     */
    private var boundBinding: ComponentLinkBinding? = null

    /** The view binding of the row; read only after the view exists. */
    val binding: ComponentLinkBinding
        get() = boundBinding?.takeIf { it.root === rootView } ?: ComponentLinkBinding.bind(rootView).also { boundBinding = it }

    override fun getLayoutResource(): Int = R.layout.component_link

    override fun onInitializeLayout(view: View) {
        binding.leftIcon.setOnClickListener(LinkIconClickListener(this, 0))
        binding.rightIcon.setOnClickListener(LinkIconClickListener(this, 1))
    }

    override fun onRenderLayout() {
        val context = viewContext
        binding.titleText.setTextColor(context.getColor(R.color.text_primary))
        binding.subtitleText.setTextColor(context.getColor(R.color.grey_3))
        // Any alignment other than 1 puts the subtitle under the title. Side by side, the subtitle
        // gets a 4dp gap on its left.
        val below = model.subtitleAlignment != 1
        (binding.titleText.parent as? android.widget.LinearLayout)?.orientation =
            if (below) android.widget.LinearLayout.VERTICAL else android.widget.LinearLayout.HORIZONTAL
        binding.subtitleText.setPadding(if (below) 0 else resolveDimen(R.dimen.pixel_4dp), 0, 0, 0)
        // A disabled row is drawn at half opacity.
        rootView.alpha = if (model.isEnabled) 1f else 0.5f
        // A limit of 0 or below means no limit.
        binding.titleText.maxLines = model.titleMaxLines.takeIf { it > 0 } ?: Int.MAX_VALUE
        binding.subtitleText.maxLines = model.subtitleMaxLines.takeIf { it > 0 } ?: Int.MAX_VALUE
        // This only clears the minimum height; with hasMinHeight set, the layout's own minimum
        // stays.
        if (!model.hasMinHeight) rootView.minimumHeight = 0
        if (model.avatarSize > 0) {
            // Converts dp to px. For example, 40 dp at density 2.75 gives 110 px, with the
            // fraction truncated.
            val px = (model.avatarSize * context.resources.displayMetrics.density).toInt()
            binding.leftAvatar.layoutParams = binding.leftAvatar.layoutParams?.apply { width = px; height = px }
        }
        binding.leftAvatar.clipToOutline = !model.disableAvatarCircleTransformation
    }

    override fun onPopulateView() {
        val context = viewContext
        val avatarUrl = model.leftAvatarUrl
        binding.leftAvatar.visibility = if (avatarUrl != null) View.VISIBLE else View.GONE
        if (avatarUrl != null) binding.leftAvatar.setAvatarUrl(avatarUrl)
        // An avatar URL takes precedence, so the left icon shows only when there is none.
        val showLeftIcon = avatarUrl == null && model.leftIconResId != 0
        binding.leftIcon.visibility = if (showLeftIcon) View.VISIBLE else View.GONE
        if (showLeftIcon) {
            binding.leftIcon.setImageResource(model.leftIconResId)
            val tint = model.leftIconColor?.get(context) ?: themeContext.buttonColor.get(context)
            // With painting off, the filter is cleared so a tint from an earlier populate does not
            // remain. The tint falls back to the theme's button colour when no colour is set.
            if (model.paintLeftIcon) binding.leftIcon.setColorFilter(tint) else binding.leftIcon.clearColorFilter()
        }
        binding.rightIcon.visibility = if (model.rightIconResId != 0) View.VISIBLE else View.GONE
        if (model.rightIconResId != 0) {
            binding.rightIcon.setImageResource(model.rightIconResId)
            // A right icon without a colour has its filter cleared.
            model.rightIconColor?.let { binding.rightIcon.setColorFilter(it.get(context)) } ?: binding.rightIcon.clearColorFilter()
        }
        binding.titleText.text = model.title
        binding.subtitleText.text = model.subtitle
        // An empty subtitle is hidden rather than left as a blank line.
        binding.subtitleText.visibility = if (model.hasSubtitle()) View.VISIBLE else View.GONE
    }

    companion object {
        /** Read by merged Java listeners; this component has no delegated properties. */
        @JvmField
        val `$$delegatedProperties`: Array<KProperty<*>> = emptyArray()
    }
}
