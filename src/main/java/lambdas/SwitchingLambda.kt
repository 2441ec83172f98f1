/*
 * SwitchingLambda is one (Any?) -> Any? function whose behaviour is fixed by the arity given at
 * construction. invoke casts the argument to the type that arity expects and then runs that
 * branch. Branches with side effects return Unit, and the others return the computed value. An
 * arity with no matching case falls through to a check of whether a View's tag is "background".
 * Passing an argument of the wrong type for the chosen arity throws ClassCastException.
 */
package lambdas

import app.actions.NavigationAction
import android.view.View
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.R
import com.syrino.android.SensitiveFields
import com.syrino.android.app.analytics.video.ViewVideoAnalyticsEventModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.redact
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.lang.ref.WeakReference
import timber.log.Timber

// Several unrelated lambdas grouped in one class; [arity] selects which one runs.
class SwitchingLambda(val arity: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? =
        when(arity) {
            0 -> {
                val it = p1 as GraphicsLayerScope
                // Offscreen compositing renders the layer into its own buffer first, so blend
                // modes such as Clear, used by ContentCutoutDrawer, erase only this layer's pixels
                // and not what lies beneath it.
                it.compositingStrategy = CompositingStrategy.Offscreen
                Unit
            }
            1 -> {
                val it = p1 as SemanticsPropertyReceiver
                it.testTag = "Conversation List Item Activity Indicator"
                Unit
            }
            2 -> {
                p1 as LinkInfo
                Unit
            }
            3 -> {
                p1 as LinkInfo
                Unit
            }
            4 -> {
                val it = p1 as FontWeights
                """
        @font-face {
            font-family: Mulish-${it.name};
            src: url(file:///android_asset/fonts/${it.name}.ttf);
        }
        """.trimIndent()
            }
            5 -> {
                val it = p1 as WeakReference<*>
                // Returns true once the referent has been cleared, which suits filtering stale
                // references out of a collection.
                it.get() == null
            }
            6 -> {
                val it = p1 as SmallDialogBuilder
                it.withTitle(MNString.fromStringRes(R.string.live_permissions_denied_title))
                it.withSubtitle(MNString.fromStringRes(R.string.live_permissions_denied_message))
                // There are two gutter actions: the first carries only a title, and the second
                // also carries NavigationAction(14). Both titles are upper-cased.
                it.withGutters(
                    ActionWithTitle(MNString.fromStringRes(R.string.no_thanks).withUpperCase()),
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.go_to_settings).withUpperCase(),
                        NavigationAction(14)
                    )
                )
                Unit
            }
            7 -> {
                val it: SelectableMemberModel = p1 as ChatSelectableMemberModel
                // This is true only for the entry that represents the signed-in user, by comparing
                // ids with User.current().
                it.memberData.id == User.current().id
            }
            8 -> {
                val it = p1 as LocationData
                it.location
            }
            9 -> {
                val it = p1 as VideoSource
                // Builds an analytics event for the given source and logs it immediately. The
                // result is discarded.
                ViewVideoAnalyticsEventModel(it).logEvent()
                Unit
            }
            10 -> {
                val it = p1 as Long
                // The argument is treated as a user id, and a profile for that user is shown at
                // once.
                ProfileFragment.createForUser(it).show()
                Unit
            }
            11 -> {
                val it = p1 as String
                UrlUtil.handleUrl(it)
                Unit
            }
            12 -> {
                val it = p1 as CommandError
                // The error is written into the message text through its toString.
                Timber.e("Error fetching conversation starter: $it")
                Unit
            }
            13 -> {
                p1 as PageLoadResult
                Unit
            }
            14 -> {
                p1 as PageLoadResult
                Unit
            }
            15 -> {
                p1 as PageLoadResult
                Unit
            }
            16 -> {
                p1 as PageLoadResult
                Unit
            }
            17 -> {
                // The gutter model only gets a type check. The broadcast always starts for the
                // current network, whatever was tapped.
                p1 as IconGutterModel
                LiveBroadcastActivity.startForCaster(Network.current())
                Unit
            }
            18 -> {
                p1 as String?
                Unit
            }
            19 -> {
                p1 as ProfileEditScrollTarget
                Unit
            }
            20 -> {
                p1 as ProfileEditScrollTarget
                Unit
            }
            21 -> {
                p1 as ProfileEditScrollTarget
                Unit
            }
            22 -> {
                p1 as CustomField
                Unit
            }
            23 -> {
                val it = p1 as WellaToItemModel
                // Shows the badge popup for the item's badgeId. Arity 24 does exactly the same.
                BadgeDetailPopup.create(it.badgeId).show()
                Unit
            }
            24 -> {
                val it = p1 as WellaToItemModel
                BadgeDetailPopup.create(it.badgeId).show()
                Unit
            }
            25 -> {
                val it = p1 as Int
                // Integer doubling overflows silently: for example, Int.MAX_VALUE gives -2.
                it * 2
            }
            26 -> {
                val it = p1 as MatchResult
                // Returns the redacted text of the whole match, not of any capture group. Arity 27
                // behaves the same way.
                it.value.redact()
            }
            27 -> {
                val it = p1 as MatchResult
                it.value.redact()
            }
            28 -> {
                val it = p1 as SensitiveFields
                // Returns the enum entry's value property. For any other arity, the fallback uses
                // equals to compare the View's tag with "background", so a null tag gives false.
                it.value
            }
            else -> {
                (p1 as View).tag == "background"
            }
        }
}
