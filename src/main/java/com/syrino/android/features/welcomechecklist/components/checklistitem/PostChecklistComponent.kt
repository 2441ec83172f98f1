package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.data.json.PostData
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.CustomTextView

/** A welcome-checklist item that asks the member to read a post: the post and whether it is done. */
class PostChecklistModel(var item: WelcomeChecklistItem) : BaseComponentModel<PostChecklistModel>(), ChecklistItemModel {

    /** The post to read. */
    class Post(val postData: PostData)

    val post: Post get() = Post(item.data.post)

    override val dataTag: Any? get() = item.data.post

    /** The item's text (HTML): its title, else the post's title. */
    val description: String get() = item.data.title.ifBlank { item.data.post.title }

    /** A done item is struck through and faded. */
    val shouldStrikethrough: Boolean get() = item.isCompleted

    val alphaFactor: Float get() = if (item.isCompleted) 0.5f else 1f
}

/** Shows a [PostChecklistModel]: the item's text, struck through once done. A tap opens the post. */
class PostChecklistComponent(model: PostChecklistModel) : BaseComponent<PostChecklistComponent, PostChecklistModel>(model) {
    private lateinit var descriptionView: CustomTextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_post_checklist, parent, false) as ViewGroup
        descriptionView = CustomTextView(inflater.context).apply { setPadding(32, 16, 32, 16) }
        root.addView(descriptionView)
        return root
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        descriptionView.alpha = model.alphaFactor
    }

    override fun onPopulateView() {
        descriptionView.setTextAsHtml(model.description)
        descriptionView.toggleStrikethrough(model.shouldStrikethrough)
    }

    /** Marks the item done (saved on the server) and redraws. */
    fun checkItem(): PostChecklistComponent {
        if (!model.item.isCompleted) model.item.updateProgress(this, true) else renderAndPopulate()
        return this
    }
}
