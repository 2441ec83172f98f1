package com.syrino.android.features.peopleexplorer

import com.syrino.android.TestApp
import com.syrino.android.fragmentsOf
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.tapTitle
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A space's member directory's Explore tab is the people explorer: the network's members' avatars
 * scattered on its card, a bar of them by name, and the detail of the member tapped in the bar,
 * which opens their profile.
 */
@RunWith(RobolectricTestRunner::class)
class PeopleExplorerListTest {
    /** Ben has turned his private chat off. */
    private val app = TestApp(edit = { seed ->
        seed.getAsJsonArray("members").map { it.asJsonObject }.first { it.get("id").asLong == 102L }.addProperty("private_chat_enabled", false)
    })

    @After
    fun stop() = app.stop()

    @Test
    fun explorerScattersTheMembersAvatarsAndDetailsTheOneTappedWhichOpensTheirProfile() {
        val activity = app.openSpaceMembers()
        tapTitle(activity.window.decorView, "Explore")
        val explorer = { fragmentsOf<PeopleExplorerListFragment>(activity).firstOrNull()?.explorer?.explorer }

        // One avatar per member (four) on the card, each inside it.
        app.idleUntil { explorer()?.avatarViews?.count { it.isShown } == 4 }
        val card = explorer() ?: throw AssertionError(app.describe())
        val shown = card.avatarViews.filter { it.isShown }
        assertEquals(4, shown.size)
        val side = (card.rootView as android.view.ViewGroup).getChildAt(0).layoutParams.width
        assertTrue(shown.all { it.translationX in 0f..(side - it.layoutParams.width).toFloat() })

        val names = listOf("Ada Moss", "Ben Fern", "Cleo Reed", "Dev Oak")
        assertTrue(visibleTexts(card.rootView).toString(), visibleTexts(card.rootView).containsAll(names))
        // The card first details Ada herself: no Chat with herself.
        assertEquals(listOf("Ada Moss", "View profile"), visibleTexts(card.avatarDetailComponent.rootView))
        tapTitle(card.avatarBarComponent.rootView, "Cleo Reed")
        app.idleUntil { visibleTexts(card.avatarDetailComponent.rootView) == listOf("Cleo Reed", "Chat", "View profile") }
        assertEquals(listOf("Cleo Reed", "Chat", "View profile"), visibleTexts(card.avatarDetailComponent.rootView))
        // A tap on the detail opens Cleo's profile.
        card.avatarDetailComponent.rootView.performClick()
        app.idleUntil { app.front()?.arguments?.getSerializable("user_id") == 103L }
        assertEquals(app.describe(), 103L, app.front()?.arguments?.getSerializable("user_id"))
    }

    /** Welcome › members › Explore › [name]'s avatar: the explorer once its detail shows [name]. */
    private fun pickInExplorer(name: String): PeopleExplorerComponent {
        val activity = app.openSpaceMembers()
        tapTitle(activity.window.decorView, "Explore")
        val explorer = { fragmentsOf<PeopleExplorerListFragment>(activity).firstOrNull()?.explorer?.explorer }
        app.idleUntil { explorer()?.let { name in visibleTexts(it.avatarBarComponent.rootView) } == true }
        val card = explorer()!!
        tapTitle(card.avatarBarComponent.rootView, name)
        app.idleUntil { visibleTexts(card.avatarDetailComponent.rootView).firstOrNull() == name }
        return card
    }

    /** The detail's Chat opens the chat with the member picked, as a profile's Chat does. */
    @Test
    fun theDetailsChatOpensAChatWithThePickedMember() {
        val card = pickInExplorer("Cleo Reed")
        tapTitle(card.avatarDetailComponent.rootView, "Chat")
        app.idleUntil { app.front() is LegacyPairConversationDetailFragment }
        assertEquals(app.describe(), listOf(103L), (app.front() as LegacyPairConversationDetailFragment).conversation.pairedMembers.map { it.id })
    }

    /** A member whose private chat is off (Ben) is offered no Chat on the detail. */
    @Test
    fun theDetailOffersNoChatWithAMemberWhosePrivateChatIsOff() {
        val card = pickInExplorer("Ben Fern")
        assertEquals(listOf("Ben Fern", "View profile"), visibleTexts(card.avatarDetailComponent.rootView))
    }

    /** The explorer's invite placeholder, picked, offers the referral link of the space whose members tab holds it (Welcome). */
    @Test
    fun thePickedInvitePlaceholderSharesTheReferralLink() {
        val activity = app.openSpaceMembers()
        tapTitle(activity.window.decorView, "Explore")
        val explorer = { fragmentsOf<PeopleExplorerListFragment>(activity).firstOrNull()?.explorer?.explorer }
        app.idleUntil { explorer()?.let { "Invite" in visibleTexts(it.rootView) } == true }
        val card = explorer()!!
        tapTitle(card.rootView, "Invite")
        app.idleUntil { visibleTexts(card.avatarDetailComponent.rootView) == listOf("Invite members to join") }
        tapTitle(card.avatarDetailComponent.rootView, "Invite members to join")
        assertEquals(app.describe(), "https://syrino.app/invite/11?referrer=101", app.nextShared(activity)?.getStringExtra(android.content.Intent.EXTRA_TEXT))
    }
}
