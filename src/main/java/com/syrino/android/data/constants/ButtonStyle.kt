package com.syrino.android.data.constants

/**
 * The look of a classic-view button: FILL_* buttons are filled, OUTLINE_* have a border only,
 * TEXT_* are bare text; the suffix names the colour source (white, the network's or the space's
 * theme, the intermediate network's) and the size or margins.
 */
enum class ButtonStyle {
    DISABLED,
    FILL_GREY_8,
    FILL_INTERMEDIATE,
    FILL_NETWORK_NO_MARGINS,
    FILL_SPACE,
    FILL_SPACE_NO_MARGINS,
    FILL_WHITE_NETWORK,
    FILL_WHITE_SPACE_SMALL,
    LIVE_BUTTON,
    OUTLINE_INTERMEDIATE,
    OUTLINE_SPACE,
    OUTLINE_WHITE,
    PARTICIPANT_BUTTON,
    PROFILE_FOLLOW_BUTTON,
    TEXT_SPACE
}
