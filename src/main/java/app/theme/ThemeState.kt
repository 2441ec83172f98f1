package app.theme

import com.syrino.android.data.json.ThemeData

/** Whether an [com.syrino.android.app.theme.MNTheme] is dark, and the brand theme it uses. */
class ThemeState(val isDarkTheme: Boolean, val themeData: ThemeData)
