package com.syrino.android.features.live.context

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.live.api.LiveSpacePipModeUpdatedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import app.dispatch6.FinishActivityAction
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl

/**
 * Hosts one live broadcast ([LiveBroadcastFragment]) full screen, for its creator, a speaker or a
 * viewer. The broadcast travels in the intent; dismissing the room finishes the activity.
 */
class LiveBroadcastActivity : AppCompatActivity() {

    var broadcastFragment: LiveBroadcastFragment? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The room draws over the dark of its (video) stage: the room's own screen is see-through.
        val container = FrameLayout(this).apply { id = CONTAINER_ID; setBackgroundColor(getColor(com.syrino.android.R.color.grey_1)) }
        setContentView(container)
        val broadcast = intent.getSerializableExtra(EXTRA_BROADCAST) as? LiveBroadcast ?: run {
            finish()
            return
        }
        val fragment = LiveBroadcastFragment.create(broadcast, FinishActivityAction(this, 0))
        fragment.conversation = liveChat(broadcast)
        // The room's header follows the broadcast (going live, ending, a role change).
        broadcast.addOnPropertyChangedCallback(fragment.broadcastObserver)
        // A new stream has its live space, and so its chat, only once it is created: the room then binds that chat.
        broadcast.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) = AppUtil.runOnUiThread {
                if (fragment.conversation.id != broadcast.liveSpace.id) {
                    fragment.conversation = liveChat(broadcast)
                    fragment.refreshComponents()
                }
            }
        })
        broadcastFragment = fragment
        supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commitNow()
    }

    /** A closed room may have ended its stream: the feed's live gallery is fetched again. */
    override fun onDestroy() {
        super.onDestroy()
        MBApplication.eventBus.send(com.syrino.android.features.live.api.GlobalLiveSpacesRefreshedEvent, MBApplication.scope)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        broadcastFragment?.onPipModeChanged(isInPictureInPictureMode)
        MBApplication.eventBus.send(LiveSpacePipModeUpdatedEvent, MBApplication.scope)
    }

    companion object {
        const val EXTRA_BROADCAST = "live_broadcast"

        /** The room's chat: the live space's conversation, which shares the live space's id. */
        @JvmStatic
        fun liveChat(broadcast: LiveBroadcast): Conversation {
            val id = broadcast.liveSpace.id
            Conversations.findConversation(id)?.let { return it }
            val chat = Conversation.create(ConversationData().apply {
                this.id = id
                type = Conversation.TYPE_LIVE_SPACE
                title = broadcast.titleText.orEmpty()
            }, GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))
            Conversations.registerConversation(chat)
            return chat
        }
        private const val CONTAINER_ID = 0x7f0e1901

        /** Opens the room for [broadcast]. */
        @JvmStatic
        fun start(broadcast: LiveBroadcast) {
            val context = MBApplication.context
            val intent = Intent(context, LiveBroadcastActivity::class.java)
                .putExtra(EXTRA_BROADCAST, broadcast)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppUtil.startActivity(intent)
        }

        /** The current member starts a new broadcast in [space]: get ready, then go live. */
        @JvmStatic
        fun startForCaster(space: OwnableSpace) = start(LiveBroadcast.forCreator(space))

        /** The current member rejoins [liveSpace] they created. */
        @JvmStatic
        fun startForCaster(liveSpace: LiveSpace, space: OwnableSpace?) =
            start(LiveBroadcast.forLiveSpace(liveSpace, space, LiveBroadcastRole.HOST))

        @JvmStatic
        fun startAsCreator(liveSpace: LiveSpace, space: OwnableSpace?) = startForCaster(liveSpace, space)

        /** Watches [liveSpace]. */
        @JvmStatic
        fun startForViewer(liveSpace: LiveSpace, space: OwnableSpace?) =
            start(LiveBroadcast.forLiveSpace(liveSpace, space, LiveBroadcastRole.VIEWER))

        /** Opens [liveSpace] as its creator when the current member made it, else as a viewer. */
        @JvmStatic
        @JvmOverloads
        fun start(liveSpace: LiveSpace, space: OwnableSpace? = null) {
            if (com.syrino.android.data.models.User.current().id == liveSpace.creatorId) startForCaster(liveSpace, space)
            else startForViewer(liveSpace, space)
        }
    }
}
