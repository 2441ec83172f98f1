/*
 * Shows the card for the next post in a sequence, or an end message, with locked cards dimmed and
 * marked by an icon. A listener passed to setOnClickListener is kept in a field, so it takes
 * effect whether it is set before or after the layout is bound. onPopulateView chooses between the
 * end label with the model's message and the next post's title and subtitle, based on the style
 * and on whether a message is set.
 */
package com.syrino.android.features.detail.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPostNavigationCardBinding
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The card of the next post of a course: "Up next", its title and when it unlocks; locked cards dim. */
class PostNavigationCardComponent(model: PostNavigationCardModel) :
    BaseComponent<PostNavigationCardComponent, PostNavigationCardModel>(model) {

    lateinit var binding: ComponentPostNavigationCardBinding
        private set

    /**
     * Kept so that a listener set before the view exists can be attached in onInitializeLayout.
     */
    private var clickListener: View.OnClickListener? = null

    override fun getLayoutResource(): Int = R.layout.component_post_navigation_card

    override fun onInitializeLayout(view: View) {
        binding = ComponentPostNavigationCardBinding.bind(view)
        clickListener?.let { view.setOnClickListener(it) }
    }

    /** Taps on the card run [listener] instead of the model's handler. */
    fun setOnClickListener(listener: View.OnClickListener?) {
        clickListener = listener
        // With no view yet only the field is stored; passing null installs a listener that calls
        // performClick.
        if (hasView()) rootView.setOnClickListener(listener ?: View.OnClickListener { performClick() })
    }

    override fun onRenderLayout() {
        // Only LOCKED dims the card; every other style stays fully opaque.
        rootView.alpha = if (model.style == PostNavigationCardStyle.LOCKED) 0.6f else 1f
    }

    override fun onPopulateView() {
        // A non-empty message counts as the end even when the style is not LAST: style LOCKED with
        // a message shows the end label, the message as title and no subtitle.
        val last = model.style == PostNavigationCardStyle.LAST || !model.message.isEmpty()
        binding.postNavigationLabel.setText(if (last) R.string.fix12_course_end else R.string.fix12_up_next)
        binding.postNavigationTitle.text = if (last) model.message.get(viewContext) else model.postTitle
        binding.postNavigationSubtitle.text = model.subtitle
        // The subtitle is hidden for the end case and when it is empty, so it only shows under a
        // real next-post title.
        binding.postNavigationSubtitle.visibility = if (last || model.subtitle.isEmpty()) View.GONE else View.VISIBLE
        binding.postNavigationIcon.visibility = if (model.style == PostNavigationCardStyle.LOCKED) View.VISIBLE else View.GONE
    }

    override fun onShowSpinner(busy: Boolean) {
        binding.postNavigationProgress.visibility = if (busy) View.VISIBLE else View.GONE
    }
}
