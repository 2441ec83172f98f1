/*
 * Keeps a bounded in-memory copy of Timber log output and shows it as a list. Recorder is planted
 * as a Timber tree once, when the LogsFragment class is initialised, and it formats each logged
 * message into one timestamped line appended to a deque capped at 1000 lines. The fragment builds
 * a RecyclerView bound to its LogsAdapter, and once the view exists, reload hands a snapshot of
 * the recorded lines on and posts a follow-up task. Recorder's buffer is shared across threads,
 * and every read or write of it holds its lock.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ActionDispatcher
import com.syrino.android.ui.fragments.MBFragment
import tasks.TaskRunnable
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The debug screen that lists the app's recent log lines (what [Recorder] kept since it was
 * planted), oldest first, scrolled to the newest.
 */
class LogsFragment : MBFragment() {

    lateinit var recycler: RecyclerView
        private set

    /**
     * Created with the fragment rather than with the view, so the same adapter and its items
     * outlive a recreated RecyclerView; onCreateView attaches it each time.
     */
    val adapter = LogsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recycler = RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(inflater.context)
            // The this@LogsFragment label is needed because inside apply a bare adapter names the
            // RecyclerView's own adapter property.
            adapter = this@LogsFragment.adapter
        }
        return recycler
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has assigned recycler, so reload can rely on the view existing.
        reload()
    }

    /** Shows the lines recorded so far and scrolls to the newest. */
    fun reload() {
        // Recorder.lines() returns a copy taken under the buffer lock, so lines logged after this
        // call do not change what is passed here.
        ActionDispatcher(adapter, 7).invoke(Recorder.lines())
        post(TaskRunnable(this, adapter, 8))
    }

    /** One log line a row, in a small monospaced font. */
    class LogsAdapter : RecyclerView.Adapter<LogsAdapter.LineHolder>() {
        /**
         * Replaced as a whole rather than mutated; getItemCount and onBindViewHolder both read it,
         * so positions index this same list.
         */
        var items: List<String> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineHolder =
            LineHolder(TextView(parent.context).apply {
                typeface = Typeface.MONOSPACE
                textSize = 11f
                setPadding(16, 4, 16, 4)
            })

        override fun onBindViewHolder(holder: LineHolder, position: Int) {
            holder.text.text = items[position]
        }

        class LineHolder(val text: TextView) : RecyclerView.ViewHolder(text)
    }

    /** A Timber tree keeping the last [MAX_LINES] log lines for this screen and bug reports. */
    object Recorder : Timber.Tree() {
        private const val MAX_LINES = 1000
        /**
         * Kotlin's ArrayDeque is not thread-safe and Timber calls log on whatever thread logs, so
         * every access goes through synchronized(buffer).
         */
        private val buffer = ArrayDeque<String>()
        /**
         * SimpleDateFormat keeps mutable state while formatting, so each format call is wrapped in
         * synchronized(format).
         */
        private val format = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        /**
         * Volatile lets install's first check skip the lock once planting is visible; the second
         * check inside the lock stops two threads from planting the tree twice.
         */
        @Volatile
        private var planted = false

        /** Starts recording (once). */
        @JvmStatic
        fun install() {
            if (planted) return
            synchronized(this) {
                if (!planted) {
                    Timber.plant(this)
                    planted = true
                }
            }
        }

        /** The recorded lines, oldest first. */
        @JvmStatic
        fun lines(): List<String> = synchronized(buffer) { buffer.toList() }

        /**
         * Example: Timber.w with a null tag, message "slow" and an IOException "timeout" at
         * 12:03:04.005 gives "12:03:04.005 W/app: slow (IOException: timeout)". Priorities outside
         * the five listed, such as Log.ASSERT, map to "A".
         */
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            val level = when (priority) {
                Log.VERBOSE -> "V"; Log.DEBUG -> "D"; Log.INFO -> "I"; Log.WARN -> "W"; Log.ERROR -> "E"; else -> "A"
            }
            val line = "${synchronized(format) { format.format(Date()) }} $level/${tag ?: "app"}: $message" + (t?.let { " (${it.javaClass.simpleName}: ${it.message})" } ?: "")
            synchronized(buffer) {
                buffer.addLast(line)
                // With 1000 lines held, adding one makes 1001 and the oldest is removed, so the
                // deque never ends a call longer than MAX_LINES.
                while (buffer.size > MAX_LINES) buffer.removeFirst()
            }
        }
    }

    companion object {
        /**
         * Runs once, when the LogsFragment class is initialised, so recording starts no later than
         * the first fragment made through create or the constructor; install ignores repeat calls.
         */
        init {
            Recorder.install()
        }

        @JvmStatic
        fun create(): LogsFragment = LogsFragment()
    }
}
