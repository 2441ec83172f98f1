package com.syrino.android.models.utils

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/** Plain text out of the HTML the server sends. */
object HtmlUtil {
    /** The text of [html] without its tags (line breaks kept as newlines); null gives "". */
    @JvmStatic
    fun stripHtml(html: String?): String {
        if (html.isNullOrEmpty()) return ""
        return Jsoup.parse(replaceBreakWithNewline(html) ?: "").wholeText().trim()
    }

    /** [html] with its <br> and paragraph ends turned into newlines. */
    @JvmStatic
    fun replaceBreakWithNewline(html: String?): String? {
        if (html == null) return null
        return html.replace(Regex("(?i)<br\\s*/?>"), "\n").replace(Regex("(?i)</p>\\s*<p[^>]*>"), "\n")
    }

    /** The body of [html] as a document, for callers that walk it. */
    @JvmStatic
    fun parse(html: String?): Document = Jsoup.parseBodyFragment(html ?: "")
}
