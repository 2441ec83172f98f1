package com.syrino.android.ui.views

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R

/**
 * The word shown with an icon of a button that has no text of its own: the icons are plain
 * placeholder shapes, so the word tells what the button does (or which state a toggle is in).
 */
object IconWords {
    private val words = mapOf(
        R.drawable.title_menu_24 to R.string.icon_word_menu,
        R.drawable.title_search_24 to R.string.search,
        R.drawable.more_24 to R.string.icon_word_more,
        R.drawable.arrow_back_24 to R.string.go_back,
        R.drawable.close_24 to R.string.close,
        R.drawable.add_16 to R.string.icon_word_add,
        R.drawable.add_24 to R.string.icon_word_add,
        R.drawable.add_32 to R.string.icon_word_add,
        R.drawable.add_boxed_fill_24 to R.string.icon_word_new_chat,
        R.drawable.chat_fill_24 to R.string.chat,
        R.drawable.add_user_24 to R.string.icon_word_add_member,
        R.drawable.pencil_16 to R.string.edit,
        R.drawable.pencil_24 to R.string.edit,
        R.drawable.trash_16 to R.string.delete,
        R.drawable.camera_on_24 to R.string.icon_word_camera_on,
        R.drawable.camera_off_24 to R.string.icon_word_camera_off,
        R.drawable.microphone_on_24 to R.string.icon_word_mic_on,
        R.drawable.microphone_off_24 to R.string.icon_word_mic_off,
        R.drawable.camera_flash_24 to R.string.icon_word_flash_on,
        R.drawable.camera_flash_off_24 to R.string.icon_word_flash_off,
        R.drawable.repeat_24 to R.string.camera_flip_fix13,
        R.drawable.settings_24 to R.string.settings,
    )

    /** The word for [icon]; 0 when it has none. */
    @JvmStatic
    @StringRes
    fun of(@DrawableRes icon: Int): Int = words[icon] ?: 0
}
