package com.syrino.android.features.media

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.Camera
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.allViews
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.tapTab
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.views.StackedAvatarView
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import java.net.URL
import kotlin.math.abs

/**
 * The feed's profile-photo prompt opens the app's camera (camera allowed); the shutter takes the
 * lens's picture, "Use photo" makes it the member's avatar, uploaded and saved on the stand-in at once.
 */
@RunWith(RobolectricTestRunner::class)
class AvatarCameraTest {
    /** The shipped seed: Ada has no avatar, so the network offers her the profile-photo prompt. */
    private val app = TestApp()

    @Before
    fun device() {
        // The device: camera allowed, a back lens (0) and a front lens (1).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
    }

    @After
    fun stop() {
        ShadowCamera.clearCameraInfo()
        LoadingDialog.close()
        app.stop()
    }

    private fun feed(): BaseSpaceFeedFragment? =
        FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? BaseSpaceFeedFragment

    private fun ada() = app.server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.first { it.get("id").asLong == 101L }

    /** [color] within a JPEG's rounding of (30, 140, 200), the colour of [FRAME]. */
    private fun isFrameColour(color: Int) =
        abs(Color.red(color) - 30) < 10 && abs(Color.green(color) - 140) < 10 && abs(Color.blue(color) - 200) < 10

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        assertEquals("the front lens opens first", 1, ShadowCamera.getLastOpenedCameraId())

        // Flip: the back lens opens and sees one solid colour; the shutter takes that frame, and the
        // camera screen offers to use it.
        camera.requireView().findViewById<View>(R.id.camera_flip_fix13).performClick()
        assertEquals("the back lens", 0, ShadowCamera.getLastOpenedCameraId())
        val lens = camera.cameraComponent.camera!!
        shadowOf(lens).invokePreviewCallback(FRAME)
        camera.requireView().findViewById<View>(R.id.camera_shutter_fix13).performClick()
        app.idleUntil { camera.cameraComponent.model.hasBitmap() }
        assertNotNull(camera.cameraComponent.model.bitmap)

        assertTrue("shown: " + app.frontTexts(), tapText(camera.requireView(), "Use photo"))
        app.idleUntil { ada().get("avatar_id") != avatarBefore && FragmentNavigator.currentFragment !is CameraFragment }

        val avatarId = ada().get("avatar_id")
        assertTrue("avatar_id: $avatarId", avatarId != null && avatarId.isJsonPrimitive && avatarId != avatarBefore)
        val asset = app.server.snapshot().getAsJsonArray("assets").map { it.asJsonObject }.single { it.get("id").asLong == avatarId.asLong }
        assertTrue("asset: $asset", asset.toString().contains("image"))
        assertFalse(User.current().hasNewAvatar())
        assertFalse("the camera still shows", FragmentNavigator.currentFragment is CameraFragment)
        assertTrue("the lens is released", shadowOf(lens).isReleased)
        // Loaded again, the feed no longer offers the photo prompt: her stored avatar answers it.
        val offered = feed()?.promptSetComponent
        feed()!!.loadPrompts()
        app.idleUntil { feed()?.promptSetComponent.let { it != null && it !== offered } }
        assertEquals(listOf("notification", "segment", "introduction"), feed()?.promptSetComponent?.model?.promptSet?.prompts?.map { it.prompt.id })
        // The stored picture is the lens's frame: every pixel of its colour.
        val stored = URL(asset.get("url").asString).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val pixels = IntArray(stored.width * stored.height).also { stored.getPixels(it, 0, stored.width, 0, 0, stored.width, stored.height) }
        assertTrue("stored ${stored.width}x${stored.height}, e.g. ${Integer.toHexString(pixels[0])}", stored.width > 1 && stored.height > 1 && pixels.all(::isFrameColour))

        // The profile draws it.
        tapTab(R.id.tab_profile)
        val drawn = {
            (app.front() as? LegacyProfileFragment)?.view.let(::allViews).filterIsInstance<StackedAvatarView>().flatMap { allViews(it) }
                .filterIsInstance<ImageView>().firstNotNullOfOrNull { it.drawable }?.let { d ->
                    Bitmap.createBitmap(d.intrinsicWidth.coerceAtLeast(1), d.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                        .also { d.setBounds(0, 0, it.width, it.height); d.draw(Canvas(it)) }.let { it.getPixel(it.width / 2, it.height / 2) }
                }
        }
        app.idleUntil { drawn()?.let(::isFrameColour) == true }
        assertTrue("the profile's avatar: ${drawn()?.let(Integer::toHexString)}", drawn()?.let(::isFrameColour) == true)
    }

    private companion object {
        /** A 640x480 NV21 frame (the lens's default) of one colour: Y 114, V 75, U 171, i.e. RGB (30, 140, 200). */
        val FRAME = ByteArray(640 * 480 * 3 / 2) { i -> (if (i < 640 * 480) 114 else if (i % 2 == 0) 75 else 171).toByte() }
    }
}
