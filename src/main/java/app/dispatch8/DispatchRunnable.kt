/*
 * Runs one deferred action on target, selected by kind, with arg as its only input. Kinds 0 to 5
 * each have a branch, and any other kind treats target as a FlushDispatcher. Most branches forward
 * arg to a single method, while kinds 2, 3 and 5 check or transform it first. The secondary
 * constructor fixes kind at 2.
 */
package app.dispatch8

import android.view.View
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.sidesheet.SideSheetBehavior
import com.syrino.android.extensions.removeLastWord
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.models.utils.HtmlUtil

import audiofocus.FocusChangeListener
import flush.FlushDispatcher

// kind selects which deferred action run() performs on target.
class DispatchRunnable(
    val target: Any?,
    val arg: Int,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // Calls remove(arg) on the z_2's k, the same k that CallbackAdapter.b requires to be
            // empty before it applies an update.
            0 -> {
                (target as androidx.media3.session.z_2).k.remove(arg)
            }

            1 -> {
                val behavior = target as SideSheetBehavior<*>
                // When q.get() returns null, the call to c is skipped and nothing happens.
                val view = behavior.q.get()
                if (view != null) {
                    behavior.c(view, arg, false)
                }
            }

            2 -> {
                val i = arg
                // The index is used only when 0 <= arg < itemCount. For example, arg 5 with 3
                // items or arg -1 does nothing, while arg 2 scrolls smoothly to the third row.
                if (i >= 0) {
                    val fragment = target as PostDetailFragment
                    if (i < fragment.recyclerAdapter.itemCount) {
                        fragment.recyclerContainer.recycler.smoothScrollToPosition(i)
                    }
                }
            }

            3 -> {
                val audioFocusManager = (target as FocusChangeListener).focusManager
                val i = arg
                when (i) {
                    -3, -2 -> {
                        // -3 shares the -2 path only when attributes exist with contentType 1;
                        // otherwise it only sets state 3. So -3 with null attributes sets state 3,
                        // while -3 with contentType 1 sends command 0 and sets state 2, exactly
                        // like -2.
                        if (i == -3) {
                            val attributes = audioFocusManager.audioAttributes
                            if (attributes == null || attributes.contentType != 1) {
                                audioFocusManager.setFocusState(3)
                                return
                            }
                        }
                        // playerControl may be null; the command is then skipped, but the focus
                        // state is still set.
                        val audioFocusListener = audioFocusManager.playerControl
                        audioFocusListener?.executePlayerCommand(0)
                        audioFocusManager.setFocusState(2)
                    }

                    -1 -> {
                        val audioFocusListener = audioFocusManager.playerControl
                        // The player receives command -1 before focus is abandoned.
                        audioFocusListener?.executePlayerCommand(-1)
                        audioFocusManager.abandonFocus()
                    }

                    1 -> {
                        // Gain reverses the order of the loss paths: the focus state is set before
                        // the player command is sent.
                        audioFocusManager.setFocusState(1)
                        val audioFocusListener = audioFocusManager.playerControl
                        audioFocusListener?.executePlayerCommand(1)
                    }

                    else -> {
                        // Any other value only goes to c_2.x with this message and tag, and no
                        // focus state changes.
                        androidx.appcompat.view.menu.c_2.x(i, "Unknown focus change type: ", "AudioFocusManager")
                    }
                }
            }

            4 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrievalFailed(arg)
            }

            5 -> {
                val toolbar = target as ComposerToolbarComponent
                // Suggestions show when either toggle is on. When both are on, hashtags win,
                // because the mention branch is only an else-if.
                toolbar.showSuggestions(toolbar.model.hashtagsToggled || toolbar.model.mentionsToggled)
                if (toolbar.model.hashtagsToggled) {
                    val keywords = (toolbar.model as ComposerToolbarComponentModel).draftPost.getSuggestionsQuery().getKeywords()
                    toolbar.binding.suggestionsRecycler.setAdapter(toolbar.hashtagAdapter as HashtagAdapter)
                    toolbar.toggleHashtags(true)
                    val replaceBreakWithNewline = HtmlUtil.replaceBreakWithNewline(toolbar.model.draftPost.getContent())
                    val adapter = toolbar.hashtagAdapter as HashtagAdapter
                    val i = arg
                    // !! throws NullPointerException if the converted content is null.
                    // removeLastWord receives length minus arg capped at length: with 20
                    // characters, arg 12 gives 8, while arg 30 is capped to 20 and gives 0.
                    val length = replaceBreakWithNewline!!.length
                    adapter.beginSearch(keywords, replaceBreakWithNewline.removeLastWord(length - i.coerceAtMost(replaceBreakWithNewline.length)))
                } else if (toolbar.model.mentionsToggled) {
                    val keywordsMentions = (toolbar.model as ComposerToolbarComponentModel).draftPost.getSuggestionsQuery().getKeywords()
                    toolbar.binding.suggestionsRecycler.setAdapter(toolbar.mentionAdapter.value)
                    toolbar.mentionAdapter.value.beginSearch(keywordsMentions)
                    toolbar.toggleMentions(true)
                }
            }

            else -> {
                val dispatcher = target as FlushDispatcher
                val holder = dispatcher.holder
                // With no holder, arg is not delivered anywhere.
                if (holder != null) {
                    holder.listener.onFlushComplete(arg)
                }
            }
        }
    }

    /**
     * Shortcut for the post detail scroll: index becomes arg and kind is fixed at 2.
     */
    constructor(fragment: PostDetailFragment?, index: Int) : this(fragment, index, 2) {
    }
}
