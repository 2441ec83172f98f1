package com.syrino.android.features.content.posts.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.ui.utils.DialogUtil

/**
 * Tells the author which of the members a post names were not @-mentioned (so they get no
 * notice): one line per member.
 */
object MembersNotMentionedPopup {

    /** Shows the members of [members] in a dialog and returns the text shown ("" with nobody). */
    @JvmStatic
    fun showAppropriateDialog(members: ArrayList<*>): String {
        val names = members.mapNotNull { member ->
            when (member) {
                is PersonTinyData -> member.fullName
                is MemberMention -> member.fullName
                is String -> member
                else -> null
            }
        }.filter { it.isNotBlank() }
        if (names.isEmpty()) return ""
        val text = names.joinToString("\n")
        DialogUtil.showInfo(MNString.fromStringRes(R.string.members_not_mentioned_title_fix13), MNString.fromString(text))
        return text
    }
}
