package com.syrino.android.features.course.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/**
 * Shown instead of a course space's content while the member may not open it yet: the space's
 * name and description, its header video when it has one, and a button to browse the course's
 * table of contents (argument "space_id").
 */
class LockedContentFragment : MBFragment() {

    /** What the locked screen shows. */
    class LockedContent(
        val title: String,
        val description: String,
        val headerVideo: HeaderVideoData = HeaderVideoData(),
    ) : Serializable

    /** The locked space (from the cache; [SolmeBex.EMPTY] when unknown). */
    val spaceInfo: SolmeBex get() = SolmeBex.get(getArgumentSafe(ARG_SPACE_ID, 0L))

    /** The content shown, read from [spaceInfo]. */
    val lockedContent: LockedContent
        get() = spaceInfo.let { LockedContent(it.name, it.description) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val content = lockedContent
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { id = R.id.title; text = content.title })
            addView(TextView(context).apply { text = content.description })
            addView(TextView(context).apply { setText(R.string.locked_content_message) })
            addView(Button(context).apply {
                setText(R.string.view_table_of_contents)
                setOnClickListener { TableOfContentsFragment.createForSpace(spaceInfo).show() }
            })
        }
    }

    companion object {
        private const val ARG_SPACE_ID = "space_id"

        @JvmStatic
        fun newInstance(space: SolmeBex): LockedContentFragment =
            LockedContentFragment().withArgs(ARG_SPACE_ID to space.id)
    }
}
