package com.syrino.android.features.media

import android.os.Looper
import android.view.View
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.ui.dialogs.DispatchingConsumer
import com.syrino.android.ui.dialogs.ViewImageDialog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opening an image attachment shows the full-screen viewer; its back button closes it. */
@RunWith(RobolectricTestRunner::class)
class ViewImageDialogTest {
    private var dialog: ViewImageDialog? = null

    @After
    fun closePopups() {
        dialog?.takeIf { it.isAdded }?.dismiss()
    }

    @Test
    fun imageAttachmentOpensInTheViewerAndBackClosesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val attachment = ImageAttachment("https://cdn.example.com/compost.jpg?token=abc")
        // Case 27 of the app's dispatching consumer: opening an image attachment.
        DispatchingConsumer(attachment, 27).accept(null)
        shadowOf(Looper.getMainLooper()).idle()
        val viewer = activity.supportFragmentManager.fragments.filterIsInstance<ViewImageDialog>().single().also { dialog = it }

        assertTrue(viewer.isAdded)
        assertTrue(viewer.dialog!!.isShowing)
        val root = viewer.view!!
        assertNotNull(root.findViewById<View>(R.id.full_image_view))

        root.findViewById<View>(R.id.back_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewer.isAdded)
    }
}
