package com.syrino.android.features.profile

import com.syrino.android.TestApp
import com.syrino.android.allViews
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.profile.screens.LegacyProfileEditFragment
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.visibleTexts
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric

/**
 * The app from its start against the stand-in, network 1 having the feature flags [flags] (and the
 * seed changed by [edit]): Ada's session, MainActivity, and her own profile opened from the main
 * screen's Profile tab.
 */
class ProfileTestApp(vararg flags: String, edit: (JsonObject) -> Unit = {}) : TestApp(*flags, edit = edit) {
    /** Ada's stored member row. */
    fun ada(): JsonObject = server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.first { it.get("id").asLong == 101L }

    /** Boots, signs Ada in, starts MainActivity and taps the Profile tab: her own (legacy) profile. */
    fun openOwnProfile(): LegacyProfileFragment {
        signIn()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        com.syrino.android.tapTab(R.id.tab_profile)
        idleUntil { front() is LegacyProfileFragment && "Edit Profile" in frontTexts() }
        assertTrue("shown: ${front()?.javaClass?.simpleName} ${frontTexts()}", front() is LegacyProfileFragment && "Edit Profile" in frontTexts())
        return front() as LegacyProfileFragment
    }

    /** Taps the profile's "Edit Profile": the legacy editor, once its form and Save show. */
    fun openEditor(profile: LegacyProfileFragment): LegacyProfileEditFragment {
        clickText(profile.requireView(), "Edit Profile")
        idleUntil { front() is LegacyProfileEditFragment && "Save" in frontTexts() && "Ada" in editTexts() }
        assertTrue("shown: ${frontTexts()}", front() is LegacyProfileEditFragment && "Save" in frontTexts())
        return front() as LegacyProfileEditFragment
    }

    /** The texts of the front screen's fields. */
    fun editTexts(): List<String> = allViews(front()?.view).filterIsInstance<android.widget.EditText>().map { it.text.toString() }
}

/**
 * Taps badge [index] (negative: from the end) of the badge group titled [title] under [root]: the
 * badge views of the smallest container holding the title and some.
 */
fun tapBadge(root: View, title: String, index: Int) {
    val label = allViews(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text?.toString() == title }
        ?: throw AssertionError("no group \"$title\": ${visibleTexts(root)}")
    var group: View? = label.parent as? View
    var badges = emptyList<View>()
    while (group != null) {
        badges = allViews(group).filter { it.javaClass.simpleName == "BadgeView" && it.hasOnClickListeners() && it.isShown }
        if (badges.isNotEmpty()) break
        group = group.parent as? View
    }
    val badge = badges.getOrNull(if (index < 0) badges.size + index else index)
        ?: throw AssertionError("group \"$title\" has ${badges.size} badges")
    badge.performClick()
}
