package com.syrino.android.features.chat.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network

/**
 * The screen for starting a chat: the member picker, picking several members when the network
 * allows group chats, else one.
 */
class NewConversationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.new_conversation_container }
        setContentView(container)
        if (savedInstanceState == null) {
            val mode = if (Network.current().isFeatureFlagEnabled(FeatureFlag.GROUP_CHAT)) {
                ConversationMemberFragment.ConversationMemberListMode.MULTI_SELECT
            } else {
                ConversationMemberFragment.ConversationMemberListMode.SINGLE_SELECT
            }
            val fragment = ConversationMemberFragment.create(
                intent.getStringExtra(EXTRA_SEARCH_TERM).orEmpty(),
                mode = mode
            )
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }

    /** The intent that opens this screen; [start] opens it from the context it was made with. */
    class StartIntent(private val context: Context) : Intent(context, NewConversationActivity::class.java) {
        fun start() {
            if (context !is Activity) addFlags(FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    companion object {
        const val EXTRA_SEARCH_TERM = "search_term"

        @JvmStatic
        fun createIntentForNewConversation(context: Context): StartIntent = StartIntent(context)
    }
}
