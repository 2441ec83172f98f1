/*
 * Wraps a StackedAvatarView, at its own content width, inside a full-width frame. The alignment
 * set by setHorizontalAlignment is kept in a field and applied as the avatar view's gravity in
 * onRenderLayout. onPopulateView passes the model's size, spacing, layout, border style and
 * displayed avatars, leading avatar first, to the view. A tap on the avatars goes to performClick.
 */
package com.syrino.android.features.content.shared

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent
import com.syrino.android.ui.views.StackedAvatarView

/** Shows a [StackedAvatarModel] in a [StackedAvatarView], aligned left (0), centred (1) or right (2). */
class StackedAvatarComponent(model: StackedAvatarModel) :
    BaseComponent<StackedAvatarComponent, StackedAvatarModel>(model),
    HorizontalAlignableComponent<StackedAvatarComponent> {

    private lateinit var avatarView: StackedAvatarView
    /**
     * The default is 0, which means start. Any value that is not matched in onRenderLayout also
     * falls back to start.
     */
    private var alignment = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val frame = FrameLayout(inflater.context)
        frame.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        avatarView = StackedAvatarView(inflater.context)
        // The avatar view uses wrap-content width, so the gravity can move it inside the
        // full-width frame.
        frame.addView(avatarView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return frame
    }

    override fun setHorizontalAlignment(alignment: Int): StackedAvatarComponent {
        this.alignment = alignment
        return renderLayout()
    }

    override fun onInitializeLayout(view: View) {
        avatarView.setOnClickListener { performClick() }
    }

    override fun onRenderLayout() {
        // This cast holds because onCreateView added the avatar view with
        // FrameLayout.LayoutParams.
        val params = avatarView.layoutParams as FrameLayout.LayoutParams
        params.gravity = when (alignment) {
            1 -> Gravity.CENTER_HORIZONTAL
            // The code 2 and the Gravity END and RIGHT constants all align to the end.
            2, Gravity.END, Gravity.RIGHT -> Gravity.END
            else -> Gravity.START
        }
        // Setting the params again makes the view lay itself out with the new gravity.
        avatarView.layoutParams = params
    }

    override fun onPopulateView() {
        avatarView.setSize(model.size)
            .setSpacing(model.spacing)
            .setLayout(model.layout)
            .setBorderStyle(model.borderStyle)
            .setAvatars(model.displayedAvatars())
    }
}
