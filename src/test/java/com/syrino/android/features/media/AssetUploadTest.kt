/*
 * Uploads files through the app's asset handler to a local server and checks what that server
 * stored. Before each test a fresh StandInServer starts and Config points at its url; after each
 * test the server stops and the url is cleared. The upload helper turns a file into a content URI,
 * reads its file info, and calls uploadFile with a success callback and an error callback that
 * both write one outcome, then waits until either has run. The test signs in and sets up
 * MainActivity first, then uploads a small text file and a file one byte over the maximum size.
 */
package com.syrino.android.features.media

import com.syrino.android.contexts.MainActivity
import org.robolectric.Robolectric
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.RandomAccessFile

/**
 * Uploading a picked file (AssetHandler.uploadFile): a small file is kept by the stand-in and comes
 * back with its bytes; a file over the general limit is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
class AssetUploadTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        // Clearing the url keeps later tests from reaching a server that has stopped.
        Config.setServerUrl(null)
    }

    private fun upload(file: File): Any? {
        // A FileProvider content:// URI, as the app makes for its own files.
        val uri = AssetWriter.createPhotoURI(file.path)!!
        // Checking the scheme confirms LocalFileInfo is given a content URI rather than a plain
        // path.
        assertEquals("content", uri.scheme)
        val info = LocalFileInfo.fromUri(uri)!!
        // Both callbacks write here, so the caller tells success from failure by type: AssetData
        // or CommandError.
        var outcome: Any? = null
        AssetHandler.uploadFile(null, info, MNConsumer<AssetData> { outcome = it }, MNConsumer<CommandError> { outcome = it })
        idleUntil { outcome != null }
        return outcome
    }

    @Test
    fun smallFileIsKeptAndALargeOneRefused() {
        signInAda()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val notes = File(dir, "notes.txt").apply { writeText("Compost: greens and browns.") }
        val kept = upload(notes)
        assertTrue("got $kept", kept is AssetData)
        // The last stored asset is taken as this upload's, so its size and filename must match the
        // local file.
        val stored = server.snapshot().getAsJsonArray("assets").map { it.asJsonObject }.last()
        assertEquals(notes.length(), stored.get("size").asLong)
        assertEquals("notes.txt", stored.get("filename").asString)

        // Counting the assets before the large upload lets the final check show that nothing new
        // was stored.
        val before = server.snapshot().getAsJsonArray("assets").size()
        val big = File(dir, "big.bin")
        // setLength makes a file of that length without writing its bytes; with a limit of 100
        // bytes the file would be 101.
        RandomAccessFile(big, "rw").use { it.setLength(AppConfig.getMaximumFileSize() + 1) }
        val refused = upload(big)
        assertTrue("got $refused", refused is CommandError)
        assertEquals(before, server.snapshot().getAsJsonArray("assets").size())
    }
}
