package com.syrino.android.features.media

import android.Manifest
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.allViews
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

/**
 * The feed's profile-photo prompt opens the app's camera (camera allowed); the shutter takes the
 * picture, "Use photo" makes it the member's avatar, uploaded and saved on the stand-in at once.
 */
@RunWith(RobolectricTestRunner::class)
class AvatarCameraTest {
    /** The network also offers the profile-photo prompt. */
    private val app = TestApp(edit = { seed ->
        seed.getAsJsonArray("profile_prompts").add(JsonObject().apply {
            addProperty("id", "avatar"); addProperty("network_id", 1); addProperty("type", "avatar")
            addProperty("title", ""); addProperty("subtitle", "")
        })
    })

    @Before
    fun device() {
        // The device: camera allowed, one front camera.
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(application.getSystemService(CameraManager::class.java)).addCamera("1", front)
    }

    @After
    fun stop() {
        LoadingDialog.close()
        app.stop()
    }

    private fun feed(): BaseSpaceFeedFragment? =
        FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? BaseSpaceFeedFragment

    private fun ada() = app.server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.first { it.get("id").asLong == 101L }

    @Test
    fun photoPromptTakesAPictureAndSavesItAsTheAvatar() {
        app.launchWith("https://syrino.app/spaces/1/feed")
        val takePhoto = {
            allViews(feed()?.promptsView).filter { it.id == R.id.prompt_primary_button }
                .firstOrNull { (it as? TextView)?.text?.toString() == "Take photo" }
        }
        app.idleUntil { takePhoto() != null }
        assertNotNull(app.describe(), takePhoto())
        val avatarBefore = ada().get("avatar_id")

        takePhoto()!!.performClick()
        app.idleUntil { FragmentNavigator.currentFragment is CameraFragment }
        val camera = FragmentNavigator.currentFragment as? CameraFragment ?: throw AssertionError("no camera: " + app.describe())
        app.idleUntil { camera.view != null }
        assertFalse(camera.cameraComponent.model.hasBitmap())

        // The shutter: the picture comes back to the camera screen, which offers to use it.
        camera.requireView().findViewById<View>(R.id.camera_shutter_fix13).performClick()
        app.idleUntil { camera.cameraComponent.model.hasBitmap() }
        val picture = camera.cameraComponent.model.bitmap
        assertNotNull(picture)

        assertTrue("shown: " + app.frontTexts(), tapText(camera.requireView(), "Use photo"))
        app.idleUntil { ada().get("avatar_id") != avatarBefore && FragmentNavigator.currentFragment !is CameraFragment }

        val avatarId = ada().get("avatar_id")
        assertTrue("avatar_id: $avatarId", avatarId != null && avatarId.isJsonPrimitive && avatarId != avatarBefore)
        val asset = app.server.snapshot().getAsJsonArray("assets").map { it.asJsonObject }.single { it.get("id").asLong == avatarId.asLong }
        assertTrue("asset: $asset", asset.toString().contains("image"))
        assertFalse(User.current().hasNewAvatar())
        assertFalse("the camera still shows", FragmentNavigator.currentFragment is CameraFragment)
    }
}
