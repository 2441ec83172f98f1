package com.syrino.android

import android.widget.TextView
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherStartsAndShowsFirstScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(activity, MBApplication.mainActivity)
        assertEquals("Syrino", activity.findViewById<TextView>(R.id.launch_title).text.toString())
    }
}
