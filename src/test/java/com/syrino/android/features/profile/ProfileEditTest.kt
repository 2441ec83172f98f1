package com.syrino.android.features.profile

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.settings.await
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Editing one's own profile: a field changed in the edit state and saved is what the stand-in then holds. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        Config.setServerUrl(null)
    }

    @Test
    fun editingTheMiniBioAndSavingChangesItOnTheStandIn() {
        signInAda()
        // The About Me assistant is not asked in this job.
        val model = ProfileEditFragmentModel(object : GetAboutMeQuestions {
            override suspend fun invoke() = throw AssertionError("About Me questions are not asked here")
        })
        model.populateUser(false, ProfileEditScrollTarget.MiniBio)
        val state = model.userState as UserState.Success
        assertTrue(state.generatedAboutMeState is GeneratedAboutMeState.Default)

        // What the mini bio field does on each edit: the field's text and the user both change.
        state.textFieldValues.miniBioTextFieldValue.value = "Compost enthusiast."
        state.user.miniBio = "Compost enthusiast."
        assertTrue(User.current().isDirty)

        var saved = false
        User.current().commitChanges(null, MNAction { saved = true }, MNConsumer { })
        idleUntil { saved }
        assertTrue("not saved", saved)

        val stored = server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.first { it.get("id").asLong == 101L }
        assertEquals("Compost enthusiast.", stored.get("mini_bio").asString)
        val reread = await { ok, error -> NetworkPresenter.getCurrentUser(null, ok, error) } as UserData
        assertEquals("Compost enthusiast.", reread.miniBio)
    }
}
