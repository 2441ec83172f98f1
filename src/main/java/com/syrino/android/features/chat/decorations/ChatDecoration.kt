package com.syrino.android.features.chat.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.ComponentAdapter

/**
 * Spaces the message rows of [conversation]'s chat list drawn by [adapter]: a gap above every row
 * but the first, and a larger one below the last so the newest message clears the composer.
 */
class ChatDecoration(private val adapter: ComponentAdapter, private val conversation: Conversation) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = adapter.itemCount - 1
        val gap = view.resources.getDimensionPixelSize(R.dimen.pixel_4dp)
        outRect.top = if (position > 0) gap else 0
        outRect.bottom = if (position == last && !conversation.isEmpty()) view.resources.getDimensionPixelSize(R.dimen.pixel_8dp) else 0
    }
}
