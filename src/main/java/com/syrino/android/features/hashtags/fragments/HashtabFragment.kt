/*
 * Builds its views in code: a scroll view that holds an empty-state text, a vertical list of
 * hashtag rows and a "See more" button. The model is created on first use through
 * HashtabModel.Factory. When the view is created, the first page is loaded only if the model holds
 * no hashtags yet; otherwise the held ones are drawn again. Every load, failed or not, ends in
 * showHashtags, which rebuilds all rows, shows the empty text when there are none, and shows the
 * button only while more pages remain.
 */
package com.syrino.android.features.hashtags.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.dispatch4.CallbackDispatcher
import app.lambdas.DispatchFunction0
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The hashtags tab of a space (argument "space"): the hashtags its posts use most; a tap searches
 * the space for the hashtag, "See more" loads the next page.
 */
class HashtabFragment : MBFragment() {

    /** The tab's state, made by [HashtabModel.Factory]. */
    val model: HashtabModel by lazy {
        // A result that is not a HashtabModel.Factory throws ClassCastException on the first
        // access of model.
        @Suppress("UNCHECKED_CAST")
        val factory = DispatchFunction0(this, -1).invoke() as HashtabModel.Factory
        // CreationExtras.Empty is enough here, because the factory ignores its extras.
        factory.create(HashtabModel::class, androidx.lifecycle.viewmodel.CreationExtras.Empty)
    }

    /**
     * These views are null until onCreateView runs, so showHashtags returns early before that.
     */
    private var list: LinearLayout? = null
    private var moreButton: Button? = null
    private var emptyText: TextView? = null

    /** The space whose hashtags are shown (its model carries it). */
    fun spaceContext(): HashtabModel = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        emptyText = TextView(context).apply { setText(R.string.fix12_no_hashtags); visibility = View.GONE }
        moreButton = Button(context).apply {
            setText(R.string.fix12_see_more)
            setOnClickListener { loadNext() }
        }
        // The order of the children sets the layout: empty text on top, then the rows, then the
        // button.
        return ScrollView(context).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(emptyText)
                addView(list)
                addView(moreButton)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model keeps its hashtags across view recreation within this fragment, so a recreated
        // view redraws them instead of fetching again.
        if (model.hashtags.hashtags.isEmpty()) loadNext() else showHashtags()
    }

    private fun loadNext() {
        // An error shows a dialog, but the list is still redrawn, so pages loaded earlier stay
        // visible.
        model.loadNext { error ->
            if (error != null) DialogUtil.showError(error)
            showHashtags()
        }
    }

    private fun showHashtags() {
        val list = list ?: return
        // Each call rebuilds every row from scratch rather than appending the new page.
        list.removeAllViews()
        model.hashtags.hashtags.forEach { item ->
            val name = item.toString().removePrefix("#")
            // One leading '#' is stripped, because HashtagListItemComponent adds it back;
            // "#garden" and "garden" both give the row "garden". No count is passed, so it
            // defaults to 0 and the row's count label stays hidden.
            val component = HashtagListItemComponent(HashtagListItemModel(name).setOnHashtagClickedHandler(CallbackDispatcher(this, 12)))
            list.addView(component.createView(layoutInflater, list))
        }
        emptyText?.visibility = if (model.hashtags.hashtags.isEmpty()) View.VISIBLE else View.GONE
        moreButton?.visibility = if (model.hashtags.hasMore) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * The space is stored under the argument key "space".
         */
        @JvmStatic
        fun create(space: OwnableSpace): HashtabFragment = HashtabFragment().withArgs("space" to space)
    }
}
