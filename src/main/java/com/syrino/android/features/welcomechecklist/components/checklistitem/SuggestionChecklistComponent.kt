package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.features.welcomechecklist.models.json.data.SuggestionData
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.CustomTextView

/** A welcome-checklist item that suggests a next step: the [suggestion] and whether it is done. */
class SuggestionChecklistModel(var item: WelcomeChecklistItem) :
    BaseComponentModel<SuggestionChecklistModel>(), ChecklistItemModel {

    val suggestion: SuggestionData get() = item.data.suggestion ?: SuggestionData()

    override val dataTag: Any? get() = suggestion

    /** The picture beside the suggestion: the image of the post it points to, when any. */
    val imageUrl: String get() = item.data.post.mainImageUrl

    val alphaFactor: Float get() = if (item.isCompleted) 0.5f else 1f
}

/** Shows a [SuggestionChecklistModel]: a picture and the suggestion's title. A tap opens its link. */
class SuggestionChecklistComponent(model: SuggestionChecklistModel) :
    BaseComponent<SuggestionChecklistComponent, SuggestionChecklistModel>(model) {
    private lateinit var avatarView: AvatarView
    private lateinit var titleView: CustomTextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_suggestion_checklist, parent, false) as ViewGroup
        val context = inflater.context
        avatarView = AvatarView(context)
        titleView = CustomTextView(context)
        root.addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(32, 16, 32, 16)
            addView(avatarView)
            addView(titleView)
        })
        return root
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        avatarView.alpha = model.alphaFactor
        avatarView.setSize(64)
        titleView.alpha = model.alphaFactor
        titleView.toggleStrikethrough(model.item.isCompleted)
    }

    override fun onPopulateView() {
        avatarView.setAvatarUrl(model.imageUrl)
        titleView.text = model.suggestion.title
    }

    /** Marks the item done (saved on the server) and redraws. */
    fun checkItem(): SuggestionChecklistComponent {
        if (!model.item.isCompleted) model.item.updateProgress(this, true) else renderAndPopulate()
        return this
    }
}
