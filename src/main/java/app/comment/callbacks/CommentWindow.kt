/*
 * Stores a loaded range of comments as its first and last ids plus counts above and below, all
 * mutable, and formats them as four lines of text.
 */
package app.comment.callbacks

import com.syrino.android.extensions.appendWithNewLine

class CommentWindow(
	var firstCommentId: Long,
	var lastCommentId: Long,
	var commentsAbove: Int,
	var commentsBelow: Int
) {

    override fun toString(): String
    {
        val s = StringBuilder()
            .appendWithNewLine("↑ $commentsAbove Comments Above")
            .appendWithNewLine("First Comment ID: $firstCommentId")
            .appendWithNewLine("Last Comment ID: $lastCommentId")
        val stringBuilder = s.append("↓ $commentsBelow Comments Below")
        return stringBuilder.toString()
    }
}
