/*
 * Lists feature flags, each tied to a field name string of the form key:qualifier. Every constant
 * has a fallbackValue of false, because that property has an initializer rather than a constructor
 * parameter.
 */
package com.syrino.android.app.models.spaces

/**
 * fieldName does not always match the constant name: HIDE_MUTED_CONVERSATIONS uses a mobile key
 * and NEW_PROFILE a redesign key.
 */
enum class TransitionalFeatureFlag(
  val fieldName: String,
) {
  COLLAPSE_TOC("collapse_toc:general"),
  AT_MENTIONS_IN_LIVE_CHAT("at_mentions_in_live_chat:internal"),
  CUSTOM_TERMS_AND_CONDITIONS("custom_terms_and_conditions:general"),
  ANDROID_TEXT_VIEW_TOUCH_LISTENER("android_text_view_touch_listener:general"),
  /**
   * This is the only qualifier with a digit suffix.
   */
  ANDROID_CHAT_COMPOSE_MIGRATION("android_chat_compose_migration:general2"),
  SPACE_CHAT_IN_CONVERSATIONS_LIST("space_chat_in_conversations_list:internal"),
  HIDE_MUTED_CONVERSATIONS("hide_muted_conversations_mobile:general"),
  LIVESTREAM_RESEND_INVITATION("livestream_resend_invitation:general"),
  AVATAR_STACK("avatar_stack:general"),
  EMBEDS_3_TIER_DISPLAY("embeds_3_tier_display:alpha"),
  NEW_PROFILE("mobile_profile_redesign:alpha"),
  NATIVE_VIDEOS_IN_COMMENTS("native_video_in_post_comments:alpha"),
  LIVESTREAM_PREVIEW_FALLBACK("livestream_preview_fallback:general"),
  LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID("livestream_speaker_configuration_revamp_android:alpha"),
  SHOW_CUSTOM_FIELDS("show_custom_fields:alpha"),
  NEXT_UP_COURSEWORK_BANNER("next_up_coursework_banner:general"),
  GIF_AUTOPLAY("gif_autoplay:build"),
  LIVE_INDICATOR_TOGGLE_EVENTS("live_indicator_toggle_events:build");

  /**
   * Fixed for every constant; changing one flag's fallback would need a constructor parameter.
   */
  val fallbackValue: Boolean = false
}
