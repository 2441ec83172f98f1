/*
 * Bundles many small callbacks into one function type, chosen by the caseId fixed at construction,
 * so each instance acts as a single lambda. Each case casts its untyped input to the type it
 * expects and returns either a value or Unit. An input of the wrong type throws
 * ClassCastException. The notification list case builds its item keys from another instance of
 * this class.
 */
package app.main

import android.graphics.drawable.Drawable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeAuthorizer
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.AppTokenData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.data.SelectableFeature
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.screens.NotificationFragmentSingletons
import com.syrino.android.features.notifications.screens.NotificationItemContent
import com.syrino.android.features.notifications.screens.NotificationItemContentType
import com.syrino.android.features.notifications.screens.NotificationItemKey
import com.syrino.android.features.notifications.screens.NotificationItemNoContentType
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.BadgeView
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.util.HttpChannelAuthorizer
import io.intercom.android.sdk.imageloader.WallpaperLoader
import realtime.RealtimeEnvelope

/**
 * Any caseId without its own branch, including negative values and 29, reaches the else branch,
 * which returns a NotificationData id.
 */
class MainScreenLambda(private val caseId: Int) : (Any?) -> Any? {
    
    
    
    @Suppress("UNCHECKED_CAST")
    
    override fun invoke(input: Any?): Any? {
        // Cases that only cast and return Unit, such as 2, 5, 10 to 12, 23, 25 and 26, still throw
        // when the input has the wrong type.
        return when (caseId) {
            0 -> { val fragment = input as MBFragment
val primary = SpaceContext.getPrimarySpace(fragment)
val secondary = SpaceContext.getSecondarySpace(fragment)
// The result is true only when the primary space is a Network and the secondary space is not
// valid. For example, a Network primary with a valid secondary gives false.
primary is Network && secondary.isNotValid() }
            1 -> { input.toString() }
            2 -> { val bottomBarIsVisible = input as Boolean
Unit }
            3 -> { val wallPaper = input as Drawable
WallpaperLoader.a(wallPaper) }
            4 -> { val wallpaper = input as Drawable
WallpaperLoader.c(wallpaper) }
            5 -> { val fragment = input as MBFragment
Unit }
            6 -> { val feature = input as Feature
feature.toOwnableSpaceFeature() }
            7 -> { val obj = input as AppTokenData
val token: String = obj.tokenString

// The token is stored before the configuration request is built, so the request is issued only
// after setupToken has run.
AppConfig.setupToken(token)

CommandExecutor.getCommandService().getConfiguration(NetworkPresenter.configurationParams()) }
            8 -> { val it = input as RealtimeEnvelope
it.payload }
            9 -> { val token = input as String
when {
    // A non-blank token gets a channel authorizer that calls the server URL plus pusher/auth, with
    // headers derived from the token. A blank or whitespace-only token builds the client without
    // any authorizer.
    token.isNotBlank() -> {
        val url = Config.getServerUrl() + "pusher/auth"
        val channelAuthorizer = HttpChannelAuthorizer(url)
        channelAuthorizer.setHeaders(Realtime.getHeaders(token))
        val authorizer = RealtimeAuthorizer(channelAuthorizer)
        Pusher("YOUR_PUSHER_APP_KEY", PusherOptions().setChannelAuthorizer(authorizer))
    }
    else -> {
        Pusher("YOUR_PUSHER_APP_KEY")
    }
} }
            10 -> { val selectableFeature = input as SelectableFeature
Unit }
            11 -> { val tag = input as Tag
Unit }
            12 -> { val tag = input as Tag
Unit }
            // Tags the node for semantics lookup in tests. Cases 17, 18 and 21 do the same with
            // other tag strings.
            13 -> { val Avatar = input as SemanticsPropertyReceiver
Avatar.testTag = "BiAvatar"
Unit }
            // Offscreen compositing renders the layer into a separate buffer before it is drawn.
            // Cases 15, 16, 20 and 22 apply the same setting.
            14 -> { val it = input as GraphicsLayerScope
it.compositingStrategy =
    CompositingStrategy.Offscreen
Unit }
            15 -> { val it = input as GraphicsLayerScope
it.compositingStrategy =
    CompositingStrategy.Offscreen
Unit }
            16 -> { val it = input as GraphicsLayerScope
it.compositingStrategy =
    CompositingStrategy.Offscreen
Unit }
            17 -> { val Avatar = input as SemanticsPropertyReceiver
Avatar.testTag = "Avatar"
Unit }
            18 -> { val Avatar = input as SemanticsPropertyReceiver
Avatar.testTag = "Mini Avatar"
Unit }
            19 -> { val it = input as DrawScope
/*
 * Splits the drawing area along its diagonal: a black triangle
 * in the upper-left half and a white triangle in the lower-right half.
 */
Path()
    .apply {
        // No moveTo comes before this line, so the first triangle starts at the path origin, the
        // top-left corner.
        lineTo(it.size.width, 0f)
        lineTo(0f, it.size.height)
        lineTo(0f, 0f)
    }
    .also { path ->
        it.drawPath(
            path,
            color = StaticColors.black,
        )
    }
Path()
    .apply {
        moveTo(it.size.width, 0f)
        lineTo(it.size.width, it.size.height)
        lineTo(0f, it.size.height)
        lineTo(it.size.width, 0f)
    }
    .also { path ->
        it.drawPath(
            path,
            color = StaticColors.white,
        )
    }
Unit }
            20 -> { val it = input as GraphicsLayerScope
it.compositingStrategy =
    CompositingStrategy.Offscreen
Unit }
            21 -> { val Avatar = input as SemanticsPropertyReceiver
Avatar.testTag = "TriAvatar"
Unit }
            22 -> { val it = input as GraphicsLayerScope
it.compositingStrategy =
    CompositingStrategy.Offscreen
Unit }
            23 -> { val set = input as WellaToItemModel
Unit }
            24 -> { val it = input as Segment
it.title }
            25 -> { val result = input as PageLoadResult
Unit }
            26 -> { val view = input as BadgeView
Unit }
            27 -> { val view = input as BadgeView
view.badgeModel = BadgeModel.createLiveBadge(1, true, true)
Unit }
            28 -> { val scope = input as LazyListScope
NotificationManager.let {
    val items = it.items
    // Both names read the same items property, so the empty check and the item count refer to the
    // same list.
    val notifications = it.items
    
    when {
        // An empty list adds one item with the shared empty content. The items call below still
        // runs, with a count of zero.
        items.isEmpty() -> scope.item(content = NotificationFragmentSingletons.emptyListContent)
    }
    
    // The key helper receives MainScreenLambda(29), which falls to the else branch and returns a
    // NotificationData's id. The composable content is passed through HackUtil.magicCast.
    scope.items(count = notifications.size, key = NotificationItemKey(MainScreenLambda(29), notifications), contentType = NotificationItemContentType(NotificationItemNoContentType, notifications), itemContent = com.syrino.android.presenters.utils.HackUtil.magicCast(composableLambdaInstance(-632812321, true, NotificationItemContent(notifications))))
}
Unit }
            else -> { val obj = input as NotificationData
obj.id }
        }
    }
}
