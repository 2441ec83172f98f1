package com.syrino.android.app.network.body

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

/**
 * A [RequestBody] that writes [delegate] and reports the upload's progress to [listener]: bytes
 * written so far and the total (-1 when unknown), after each chunk. A write pass whose
 * [CountingSink.isCounting] was switched off (e.g. one that only measures or logs the body)
 * reports nothing.
 */
class ProgressRequestBody(
    private val delegate: RequestBody,
    private val listener: ProgressListener,
) : RequestBody() {

    /** Receives the upload's progress. */
    fun interface ProgressListener {
        fun onProgress(bytesWritten: Long, contentLength: Long)
    }

    /** The sink of the write pass running now, or null. */
    var currentSink: CountingSink? = null
        private set

    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val counting = CountingSink(sink)
        currentSink = counting
        val buffered = counting.buffer()
        delegate.writeTo(buffered)
        buffered.flush()
    }

    /** Counts the bytes passing to [sink] and reports them while [isCounting]. */
    inner class CountingSink(sink: Sink) : ForwardingSink(sink) {
        var bytesWritten: Long = 0L
            private set

        /** Whether this pass reports progress. */
        var isCounting: Boolean = true

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            if (isCounting) listener.onProgress(bytesWritten, contentLength())
        }
    }
}
