package com.syrino.android.features.feed.components.articles

import android.text.Html
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/** The model of an [ArticleComposite]: the article ([card]); [onWebViewWindowLoaded] runs once its body is laid out. */
class ArticleCompositeModel(val card: ArticleCard) : BaseComponentModel<ArticleCompositeModel>() {
    var onWebViewWindowLoaded: MNAction? = null
}

/** An article: its title over its body (the body's HTML shown as text). */
class ArticleComposite(model: ArticleCompositeModel) : BaseCompositeComponent<ArticleComposite, ArticleCompositeModel>(model) {

    private val title = TextComponent(TextModel())
    private val body = TextComponent(TextModel())

    override fun onSetupComponents() {
        addComponent(title)
        addComponent(body)
    }

    override fun onPopulateView() {
        val post = model.card.post
        title.model.text = MNString.fromString(post.title)
        @Suppress("DEPRECATION")
        body.model.text = MNString.fromString(Html.fromHtml(post.body).toString().trim())
        title.renderAndPopulate()
        body.renderAndPopulate()
        // The body is drawn: whoever waits for the content (the detail's scroll) goes on.
        rootView.post { model.onWebViewWindowLoaded?.run() }
    }
}
