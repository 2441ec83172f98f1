/*
 * Shows who a post is credited to. The view tree is built in code inside an inflated layout, and
 * each populate fills that tree from the model's avatar URL, title and subtitle.
 */
package com.syrino.android.features.content.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AvatarView

/** Shows an [AttributionModel]: the credited member's picture, name and subtitle. */
class AttributionComponent(model: AttributionModel = AttributionModel()) : BaseComponent<AttributionComponent, AttributionModel>(model) {
    /**
     * These are set in onCreateView, so onPopulateView must only run after the view exists.
     */
    private lateinit var avatarView: AvatarView
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        // The inflated root serves only as a container: a row holding the avatar and a
        // title-over-subtitle column is added into it.
        val root = inflater.inflate(R.layout.component_attribution, parent, false) as ViewGroup
        val context = inflater.context
        avatarView = AvatarView(context)
        titleView = TextView(context)
        subtitleView = TextView(context)
        root.addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(avatarView)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(titleView)
                addView(subtitleView)
            })
        })
        return root
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        avatarView.setAvatarUrl(model.avatarUrl)
        titleView.text = model.title.get(viewContext)
        subtitleView.text = model.subtitle.get(viewContext)
        // An empty subtitle is hidden with GONE, so it takes no space and the title stands alone.
        subtitleView.visibility = if (model.subtitle.isEmpty()) View.GONE else View.VISIBLE
    }
}
