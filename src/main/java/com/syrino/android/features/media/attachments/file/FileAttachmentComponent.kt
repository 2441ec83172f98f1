/*
 * Pairs a model holding one FileAttachment with a component that inflates a layout and appends a
 * vertical column of two text views, one for the file's name and one for its size. Taps on the
 * whole view go to a pending-action listener built on an action dispatcher for this component.
 * Populating writes the name and a short size string from the model's current attachment.
 */
package com.syrino.android.features.media.attachments.file

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.actions2.ActionDispatcher
import app.ui.bindings.PendingActionClickListener
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A file attached to a post or message ([fileAttachment]); a tap downloads it unless a click handler is set. */
class FileAttachmentComponentModel(var fileAttachment: FileAttachment = FileAttachment()) :
    BaseComponentModel<FileAttachmentComponentModel>()

/** Shows a [FileAttachmentComponentModel]: the file's name and size. */
class FileAttachmentComponent(model: FileAttachmentComponentModel) :
    BaseComponent<FileAttachmentComponent, FileAttachmentComponentModel>(model) {
    private lateinit var nameView: TextView
    private lateinit var sizeView: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_file_attachment, parent, false) as ViewGroup
        val context = inflater.context
        nameView = TextView(context)
        sizeView = TextView(context)
        root.addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Padding is in raw pixels, not dp, so the spacing looks smaller on denser screens.
            setPadding(32, 16, 32, 16)
            addView(nameView)
            addView(sizeView)
        })
        return root
    }

    override fun onInitializeLayout(view: View) {
        // The root's earlier click listener is detached first, so only the pending-action listener
        // handles a tap.
        detachRootViewClickListener()
        view.setOnClickListener(PendingActionClickListener(ActionDispatcher(this, 0), 0))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        nameView.text = model.fileAttachment.name
        // formatShortFileSize gives a rounded, locale-aware size, e.g. 1536 bytes as about 1.5 kB;
        // the default size of 0 shows as 0 B.
        sizeView.text = Formatter.formatShortFileSize(viewContext, model.fileAttachment.size)
    }
}
