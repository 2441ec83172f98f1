package com.syrino.android.features.debug.bugreporter.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.lambdas.DispatchFunction0
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment

/**
 * The debug bug reporter, shown inside a dialog: a summary, a description and whether to attach
 * the recent logs. Send hands the [BugReport] to [onReport] and closes the dialog; a report
 * without a summary is not sent.
 */
class BugReporterFragment : MBFragment() {

    /** Receives the written report. */
    var onReport: MNConsumer<BugReport>? = null

    lateinit var summaryInput: EditText
        private set
    lateinit var descriptionInput: EditText
        private set
    lateinit var attachLogs: CheckBox
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        summaryInput = EditText(context).apply { setHint(R.string.bug_report_summary_hint); setSingleLine() }
        descriptionInput = EditText(context).apply { setHint(R.string.bug_report_description_hint); minLines = 4 }
        attachLogs = CheckBox(context).apply { setText(R.string.bug_report_attach_logs); isChecked = true }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply { setText(R.string.bug_report_title); textSize = 20f })
            addView(summaryInput)
            addView(descriptionInput)
            addView(attachLogs)
            addView(Button(context).apply {
                setText(R.string.bug_report_send)
                setOnClickListener { send() }
            })
        }
    }

    /** Builds the report from the fields; null without a summary. */
    fun buildReport(): BugReport? {
        val summary = summaryInput.text.toString().trim()
        if (summary.isEmpty()) return null
        val attachments = if (attachLogs.isChecked) {
            listOf(BugAttachment.createTextFile("logs.txt", LogsFragment.Recorder.lines().joinToString("\n")))
        } else emptyList()
        return BugReport(summary, descriptionInput.text.toString().trim(), attachments)
    }

    /** Sends the report to [onReport] and closes the dialog it is shown in. */
    fun send() {
        val report = buildReport()
        if (report == null) {
            summaryInput.error = getString(R.string.bug_report_summary_missing)
            return
        }
        MNCallback.safeInvoke(onReport, report)
        (DispatchFunction0(this, 23).invoke() as MBDialog?)?.dismiss()
    }
}
