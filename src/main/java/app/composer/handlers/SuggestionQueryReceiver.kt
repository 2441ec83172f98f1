/*
 * Receives query tokens typed in a mention-aware text field and decides, per case id, whether the
 * mention list, the hashtag list or neither is shown. Case 0 drives a ComposerComponent through
 * callbacks on its model; any other case drives a ComposerBarComponent directly and defers the
 * suggestion lookup with a handler delay. Both paths store the token on the draft before deciding,
 * and both return an empty list. The component passed in must match the case, or the cast throws
 * ClassCastException.
 */
package app.composer.handlers

import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

class SuggestionQueryReceiver(
    private val component: BaseComponent<*, *>,
    private val caseId: Int,
) : QueryTokenReceiver
{
    override fun onQueryReceived(queryToken: QueryToken): MutableList<String> {
        when (caseId) {
            0 -> {
                val comp = component as ComposerComponent
                comp.model.draftPost.suggestionsQuery = queryToken

                // Mention handling wins when the token is an at-mention and mentions are
                // supported; the hashtag branch is tried only otherwise.
                if (comp.model.isQueryTokenAtMention && comp.model.supportAtMentions) {
                    comp.model.onToggleMentions?.accept(true)
                    comp.model.onTextEdited?.run()
                } else if (comp.model.supportHashtags && comp.model.isQueryTokenHashtag) {
                    val matcher = StringUtil.getHashtagsMatcher(comp.model.draftPost.suggestionsQuery.tokenString)
                    val isTagComplete: Boolean

                    // A lone "#" always opens the hashtag list; the analytics event is sent only
                    // when the model's hashtagsToggled flag is not yet set.
                    if (comp.model.draftPost.suggestionsQuery.tokenString == "#") {
                        if (!comp.model.hashtagsToggled) {
                            LegacyAnalytics.sendEvent(
                                "open hashtags_list",
                                "open",
                                "hashtag_dropdown",
                                comp.model.analyticsContext.screenName
                            )
                        }
                        comp.toggleHashtags(true)
                    } else if (matcher.find()) {
                        // The tag counts as complete when the first hashtag match spans the whole
                        // token: a 5-character token with a 5-character match gives 0 and opens
                        // the list, while a 6-character token with the same match gives 1 and
                        // closes it.
                        isTagComplete = comp.model.draftPost.suggestionsQuery.tokenString.length - matcher.group().length == 0
                        comp.toggleHashtags(isTagComplete)
                    } else {
                        comp.toggleHashtags(false)
                    }

                    comp.model.onTextEdited?.run()
                } else {
                    // Neither a supported mention nor a supported hashtag: the toggled flag is
                    // cleared and both lists are closed through the model callbacks.
                    comp.model.hashtagsToggled = false
                    comp.model.onToggleMentions?.accept(false)
                    comp.model.onToggleHashtags?.accept(false)
                }

                return ArrayList()
            }
            else -> {
                val comp = component as ComposerBarComponent
                comp.model.draft.suggestionsQuery = queryToken
                // The mention prefix comes from a string resource, while the hashtag check below
                // uses a literal "#".
                val mentionChar = comp.resolveString(R.string.symbol_at_mention)
                val handler = comp.suggestionsHandler

                if (comp.model.draft.suggestionsQuery.tokenString.startsWith(mentionChar)
                    && comp.model.supportAtMentions)
                {
                    comp.toggleMentions(true)
                    // Clearing the adapter and every pending handler callback before posting the
                    // runner means only the last token within 300 ms triggers suggestionsRunner.
                    comp.binding.suggestionsRecycler.adapter = null
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(comp.suggestionsRunner, 300L)
                } else if (comp.model.draft.suggestionsQuery.tokenString.startsWith("#")
                    && comp.model.supportHashtags)
                {
                    comp.updateSuggestions(null)
                    val matcher = StringUtil.getHashtagsMatcher(comp.model.draft.suggestionsQuery.tokenString)
                    // Uses queryToken directly for the length, which is the same token just stored
                    // on the draft.
                    val isTagComplete = if (matcher.find()){
                        queryToken.tokenString.length - matcher.group().length == 0
                    } else {
                        false
                    }
                    // The list shows only when the HASHTAGS flag is on for the current network and
                    // the token is a lone "#" or a complete tag.
                    val showHashtags = Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAGS) && (comp.model.draft.suggestionsQuery.tokenString == "#" || isTagComplete)
                    comp.toggleHashtags(showHashtags)
                    comp.binding.suggestionsRecycler.adapter = null
                    handler.removeCallbacksAndMessages(null)
                    // The delay here depends on the token's keywords through
                    // SuggestionsUtil.getDuration, unlike the fixed 300 ms used for mentions.
                    handler.postDelayed(comp.suggestionsRunner,
                        SuggestionsUtil.getDuration(comp.model.draft.suggestionsQuery.keywords))
                } else {
                    // Any other token closes both lists and leaves pending handler callbacks in
                    // place.
                    comp.toggleMentions(false)
                    comp.toggleHashtags(false)
                }
                return ArrayList()
            }
        }
    }
    
    
}
