package com.syrino.android.features.content.composer.toolbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.bindings.DefaultValueProvider
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The composer's toolbar: the post being written ([draftPost]), whether the hashtag or mention
 * suggestions are on, and where picked files and chosen mentions go.
 */
class ComposerToolbarComponentModel(val draftPost: DraftPost<*>) : BaseComponentModel<ComposerToolbarComponentModel>() {
    var hashtagsToggled: Boolean = false
    var mentionsToggled: Boolean = false

    /** Gets a file the member picked to attach. */
    var onFilePicked: MNConsumer<LocalFileInfo>? = null

    /** Gets the member chosen in the mention suggestions. */
    var onMentionSelected: MNConsumer<MemberMention>? = null
}

/**
 * Shows a [ComposerToolbarComponentModel]: the "#" and "@" toggles and, under them, the
 * suggestions list ([binding]'s suggestionsRecycler) fed by the hashtag or the mention adapter.
 */
class ComposerToolbarComponent(model: ComposerToolbarComponentModel) :
    BaseComponent<ComposerToolbarComponent, ComposerToolbarComponentModel>(model) {

    /** The toolbar's views. */
    class Binding(val root: View, val hashtagToggle: TextView, val mentionToggle: TextView, val suggestionsRecycler: RecyclerView)

    lateinit var binding: Binding
        private set

    /** The hashtag suggestions (a HashtagAdapter), made on first use. */
    val hashtagAdapter: Any? by lazy { DefaultValueProvider(3).invoke() }

    /** The mention suggestions, made on first use. */
    val mentionAdapter: Lazy<MentionMemberAdapter> = lazy { MentionMemberAdapter(model.onMentionSelected) }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val hashtag = TextView(context).apply { text = "#"; setPadding(24, 16, 24, 16) }
        val mention = TextView(context).apply { text = "@"; setPadding(24, 16, 24, 16) }
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            visibility = View.GONE
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(recycler)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(hashtag)
                addView(mention)
            })
        }
        binding = Binding(root, hashtag, mention, recycler)
        return root
    }

    override fun onInitializeLayout(view: View) {
        binding.hashtagToggle.setOnClickListener { toggleHashtags(!model.hashtagsToggled) }
        binding.mentionToggle.setOnClickListener { toggleMentions(!model.mentionsToggled) }
    }

    override fun onRenderLayout() {
        val on = resolveColor(R.color.black)
        val off = resolveColor(R.color.grey_4)
        binding.hashtagToggle.setTextColor(if (model.hashtagsToggled) on else off)
        binding.mentionToggle.setTextColor(if (model.mentionsToggled) on else off)
    }

    override fun onPopulateView() {}

    /** Shows or hides the suggestions list. */
    fun showSuggestions(show: Boolean) {
        if (hasView()) binding.suggestionsRecycler.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Turns the hashtag suggestions on (mentions off) or off. */
    fun toggleHashtags(on: Boolean) {
        model.hashtagsToggled = on
        if (on) model.mentionsToggled = false
        showSuggestions(model.hashtagsToggled || model.mentionsToggled)
        renderLayout()
    }

    /** Turns the mention suggestions on (hashtags off) or off. */
    fun toggleMentions(on: Boolean) {
        model.mentionsToggled = on
        if (on) model.hashtagsToggled = false
        showSuggestions(model.hashtagsToggled || model.mentionsToggled)
        renderLayout()
    }

    // region post composer: the make-it-better assistant's controls
    /** The "make it better" button shows (the body has text to improve). */
    var isMakeItBetterButtonShown: Boolean = false
        private set

    /** The assistant's menu of rewrites shows. */
    var isMakeItBetterMenuShown: Boolean = false
        private set

    /** The "undo" of the last rewrite shows. */
    var isMakeItBetterUndoShown: Boolean = false
        private set

    fun toggleMakeItBetterButton(show: Boolean) {
        isMakeItBetterButtonShown = show
    }

    fun toggleMakeItBetterMenu(show: Boolean) {
        isMakeItBetterMenuShown = show
    }

    fun toggleMakeItBetterUndoButton(show: Boolean) {
        isMakeItBetterUndoShown = show
    }
    // endregion

    companion object {
        /** Read by merged Java code; the lazy delegate needs no property references, so this is empty. */
        @JvmField
        val `$$delegatedProperties`: Array<kotlin.reflect.KProperty<*>> = emptyArray()
    }
}
