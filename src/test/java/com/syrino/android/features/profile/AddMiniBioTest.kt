package com.syrino.android.features.profile

import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The "add a mini bio" prompt (saving on the server, as a prompt card opens it): blank and over-long bios are refused. */
@RunWith(RobolectricTestRunner::class)
class AddMiniBioTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        // The screens and notices opened here stay with the app: closed for the next test.
        com.syrino.android.models.utils.ToastUtil.dismiss()
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.dismissIfShowing()
        server.stop()
        Config.setServerUrl(null)
    }

    private fun storedBio() = server.snapshot().getAsJsonArray("members").map { it.asJsonObject }
        .first { it.get("id").asLong == 101L }.get("mini_bio").asString

    @Test
    fun blankAndOverLongBiosAreRefusedAndAGoodOneIsSaved() {
        signInAda()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val prompt = AddMiniBioFragment().apply { saveOnServer = true }
        prompt.show()
        idleUntil { prompt.view?.let(::visibleTexts).orEmpty().contains("Done") }
        val field = prompt.binding.miniBioEdittext
        assertEquals("Tomatoes, mostly.", field.text.toString())

        field.setText("   ")
        clickText(prompt.requireView(), "Done")
        assertEquals("Your mini bio can't be empty", ToastUtil.currentText)

        field.setText("x".repeat(161))
        clickText(prompt.requireView(), "Done")
        assertEquals("Your mini bio can be 160 characters at most", ToastUtil.currentText)
        assertEquals("Tomatoes, mostly.", storedBio())

        field.setText("Tomatoes and runner beans.")
        clickText(prompt.requireView(), "Done")
        idleUntil { storedBio() == "Tomatoes and runner beans." }
        assertEquals("Tomatoes and runner beans.", storedBio())
    }
}
