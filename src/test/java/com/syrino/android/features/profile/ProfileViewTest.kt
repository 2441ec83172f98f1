package com.syrino.android.features.profile

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.allViews
import com.syrino.android.composeNodes
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.tapTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Viewing a member (their link, on a network with the new profile and custom fields): the
 * (Compose) profile shows their name, mini bio, personal links and custom field answers from the
 * stand-in, and what they share with one under Similarities; one's own shows one's location (the
 * location flag), which opens the editor there, and About Me. His badge bar ends in a "see more"
 * button as large as the badges.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileViewTest {
    private val app = TestApp("mobile_profile_redesign:alpha", "show_custom_fields:alpha", "location", "member_profile_similarities", "member_badges", edit = ::benGivesLinksAndAnswers)

    @After
    fun stop() = app.stop()

    private fun openBen(): ProfileFragment {
        app.launchWith("https://syrino.app/spaces/1/members/102")
        app.idleUntil { app.front() is ProfileFragment && "Beans and bees." in app.frontTexts() }
        return app.front() as? ProfileFragment ?: throw AssertionError(app.describe())
    }

    @Test
    fun anotherMembersProfileShowsTheirNameAndDetails() {
        val fragment = openBen()
        val state = fragment.viewModel.personState
        assertTrue("state: $state", state is PersonState.Success)
        assertEquals("Ben Fern", (state as PersonState.Success).person.fullName)
        var texts = app.frontTexts()
        assertTrue("shown: $texts", texts.any { "Ben" in it })
        assertTrue("shown: $texts", "Beans and bees." in texts)
        // The title's back and more buttons and the chat button say what they do.
        assertTrue("shown: $texts", texts.containsAll(listOf("Go back", "More", "Chat")))
        // Ada does not follow Ben in the seed, so the button offers to follow.
        assertTrue(fragment.viewModel.followButtonState is FollowButtonState.NotFollowing)

        // A link shows its site; the two links of one site show their own titles.
        app.idleUntil { "beans.example.com" in app.frontTexts() }
        texts = app.frontTexts()
        assertTrue("shown: $texts", texts.containsAll(listOf("Hive notes", "Bee counter", "beans.example.com")))
        assertFalse("shown: $texts", "My beans" in texts)
    }

    @Test
    fun ownProfileShowsHerLocationAndAboutMeAndTheLocationOpensTheEditorThere() {
        app.launchWith()
        tapTab(R.id.tab_profile)
        app.idleUntil { "Leeds" in app.frontTexts() && "Heritage tomatoes only." in app.frontTexts() }
        assertTrue("shown: ${app.frontTexts()}", app.front() is ProfileFragment && "Leeds" in app.frontTexts())
        assertTrue("shown: ${app.frontTexts()}", "Heritage tomatoes only." in app.frontTexts())

        app.tap("Leeds")
        val editor = { app.front() as? ProfileEditFragment }
        app.idleUntil { editor()?.viewModel?.userState is UserState.Success }
        assertEquals(app.describe(), ProfileEditScrollTarget.Location, (editor()?.viewModel?.userState as? UserState.Success)?.scrollTargetState?.scrollTarget)
    }

    @Test
    fun similaritiesShowWhatTheMemberShares() {
        openBen()
        app.tap("Similarities")
        app.idleUntil { "You are both Market Gardener." in app.frontTexts() }
        assertTrue("shown: ${app.frontTexts()}", "You are both Market Gardener." in app.frontTexts())
    }

    // A wide screen: the bar shows its 15 badges and the "see more" button.
    @Test
    @Config(qualifiers = "w1400dp")
    fun badgeBarsSeeMoreButtonIsAsLargeAsTheBadges() {
        openBen()
        app.idleUntil { "Badges" in app.frontTexts() }
        val nodes = allViews(app.front()?.view).filterIsInstance<ComposeView>().flatMap { view -> view.semanticsOwners().flatMap { composeNodes(it.unmergedRootSemanticsNode) } }
        val header = nodes.first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Badges" } }
        val top = header.positionInRoot.y + header.size.height
        val bar = nodes.filter { node ->
            SemanticsActions.OnClick in node.config && node.positionInRoot.y in top..top + header.size.height * 4 &&
                composeNodes(node).none { SemanticsProperties.Text in it.config }
        }.sortedBy { it.positionInRoot.x }
        assertEquals(16, bar.size)
        assertEquals(bar.first().size, bar.last().size)
    }

    // A tall screen: the composables' touches are a mouse's to the stand-in host, which scrolls nothing.
    @Test
    @Config(qualifiers = "h3000dp")
    fun seeMoreShowsTheNextCustomFieldsAndAnAnswerListsTheMembersWhoGaveIt() {
        openBen()
        // The first page holds 25 fields; "See more" loads the 26th.
        app.idleUntil { "Field 25" in app.frontTexts() }
        assertFalse("Field 26" in app.frontTexts())
        app.tap("See more")
        app.idleUntil { "Tomatoes" in app.frontTexts() }
        assertTrue("shown: ${app.frontTexts()}", "Field 26" in app.frontTexts())

        app.tap("Tomatoes")
        app.idleUntil { app.front() is SpaceMembersFragment && app.frontTexts().any { "Cleo" in it } }
        val texts = app.frontTexts()
        assertTrue("shown: ${app.describe()} $texts", app.front() is SpaceMembersFragment && texts.any { "Cleo Reed" in it })
        assertFalse("shown: $texts", texts.any { "Dev Oak" in it })
    }
}

/**
 * Ben's personal links (two of one site), his answers to 26 custom fields, the last one
 * (Tomatoes) Cleo's answer too, Ada's segment as his, and his 16 badges.
 */
private fun benGivesLinksAndAnswers(seed: JsonObject) {
    fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        values.forEach { (key, value) -> if (value is Number) addProperty(key, value) else addProperty(key, value.toString()) }
    }
    seed.getAsJsonArray("personal_links").apply {
        add(row("id" to 61, "member_id" to 102, "url" to "https://hives.example.com/notes", "title" to "Hive notes"))
        add(row("id" to 62, "member_id" to 102, "url" to "https://hives.example.com/counter", "title" to "Bee counter"))
        add(row("id" to 63, "member_id" to 102, "url" to "https://beans.example.com", "title" to "My beans"))
    }
    val members = seed.getAsJsonArray("members").map { it.asJsonObject }
    members.first { it.get("id").asLong == 101L }.add("introduction", JsonObject().apply { addProperty("text", "Heritage tomatoes only.") })
    // Ada and Ben give the same answer: their similarity.
    members.filter { it.get("id").asLong in listOf(101L, 102L) }.forEach { it.add("segment", row("id" to 41, "title" to "Market Gardener")) }
    val fields = JsonArray()
    val answers = JsonArray()
    for (i in 1..26) {
        fields.add(row("id" to 200 + i, "network_id" to 1, "title" to "Field $i", "response_type" to "dropdown_multi_select"))
        seed.getAsJsonArray("segments").add(row("id" to 300 + i, "network_id" to 1, "title" to if (i == 26) "Tomatoes" else "Answer $i"))
        answers.add(row("custom_field_id" to 200 + i, "member_id" to 102, "segment_id" to 300 + i))
    }
    answers.add(row("custom_field_id" to 226, "member_id" to 103, "segment_id" to 326))
    // Ben's 16 badges: the bar shows 15 and "see more".
    seed.getAsJsonArray("networks")[0].asJsonObject.addProperty("badge_custom_field_id", 227)
    fields.add(row("id" to 227, "network_id" to 1, "title" to "Awards", "response_type" to "badge"))
    for (i in 1..16) {
        seed.getAsJsonArray("segments").add(row("id" to 400 + i, "network_id" to 1, "title" to "Award $i"))
        answers.add(row("custom_field_id" to 227, "member_id" to 102, "segment_id" to 400 + i))
    }
    seed.add("custom_fields", fields)
    seed.add("custom_field_answers", answers)
}
