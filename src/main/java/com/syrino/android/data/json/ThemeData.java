package com.syrino.android.data.json;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.app.models.colors.MNColor;

import java.io.Serializable;

/**
 * A space's brand colours. The server gives them as hex strings ("#RRGGBB"; empty means the
 * app's default); the getters give them as {@link MNColor}s, falling back to the app's colours.
 * Declared in Java so that Kotlin callers may use both {@code theme.linkColor} and
 * {@code theme.getLinkColor()}.
 */
public class ThemeData implements Serializable {
    @SerializedName("button_color")
    private String buttonColor = "";
    @SerializedName("link_color")
    private String linkColor = "";
    @SerializedName("text_on_button_color")
    private String textOnButtonColor = "";
    @SerializedName("header_color")
    private String headerColor = "";
    @SerializedName("text_on_header_color")
    private String textOnHeaderColor = "";
    @SerializedName("background_color")
    private String backgroundColor = "";
    @SerializedName("dark_button_color")
    private String darkButtonColor = "";
    @SerializedName("dark_link_color")
    private String darkLinkColor = "";

    private static final int DEFAULT_BRAND = 0xFF2F5BEA;

    // region hex values as the server gives them

    public String getButtonColorHex() { return orEmpty(buttonColor); }
    public String getLinkColorHex() { return orEmpty(linkColor); }
    public String getTextOnButtonColorHex() { return orEmpty(textOnButtonColor); }
    public String getHeaderColorHex() { return orEmpty(headerColor); }
    public String getTextOnHeaderColorHex() { return orEmpty(textOnHeaderColor); }
    public String getBackgroundColorHex() { return orEmpty(backgroundColor); }
    public String getDarkButtonColorHex() { return orEmpty(darkButtonColor); }
    public String getDarkLinkColorHex() { return orEmpty(darkLinkColor); }

    public void setButtonColorHex(String hex) { buttonColor = hex; }
    public void setLinkColorHex(String hex) { linkColor = hex; }
    public void setTextOnButtonColorHex(String hex) { textOnButtonColor = hex; }
    public void setHeaderColorHex(String hex) { headerColor = hex; }

    // endregion

    // region colours

    /** The theme's button colour, else the app's brand blue. */
    public MNColor getButtonColor() { return MNColor.fromColorInt(parse(buttonColor, DEFAULT_BRAND)); }

    /** The link colour, else the button colour. */
    public MNColor getLinkColor() { return MNColor.fromColorInt(parse(linkColor, parse(buttonColor, DEFAULT_BRAND))); }

    /** Same as {@link #getLinkColor()}: the colour of links in text. */
    public MNColor getTextLinkColor() { return getLinkColor(); }

    /** The colour of text and icons on a button, else white. */
    public MNColor getTextOnButtonColor() { return MNColor.fromColorInt(parse(textOnButtonColor, Color.WHITE)); }

    /** The header colour, else the button colour. */
    public MNColor getHeaderColor() { return MNColor.fromColorInt(headerColorInt()); }

    /** The text colour on the header: the theme's, else black or white by the header's lightness. */
    public MNColor getTextOnHeaderColor() {
        return MNColor.fromColorInt(parse(textOnHeaderColor, isHeaderColorLight() ? Color.BLACK : Color.WHITE));
    }

    /** The border of an active (focused, selected) element: the button colour. */
    public MNColor getBorderActiveColor() { return getButtonColor(); }

    public MNColor getBackgroundColor() { return MNColor.fromColorInt(parse(backgroundColor, 0xFFF4F4F6)); }

    /** True when the header colour is light, so dark text and spinners go on it. */
    public boolean isHeaderColorLight() {
        int c = headerColorInt();
        return 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c) > 160;
    }

    // endregion

    /** True when the server gave no colour at all. */
    public boolean isEmpty() {
        return orEmpty(buttonColor).isEmpty() && orEmpty(linkColor).isEmpty() && orEmpty(textOnButtonColor).isEmpty();
    }

    private int headerColorInt() { return parse(headerColor, parse(buttonColor, DEFAULT_BRAND)); }

    private static String orEmpty(String s) { return s == null ? "" : s; }

    /** "#RRGGBB" or "#AARRGGBB" (the # optional) as a colour, else [fallback]. */
    private static int parse(String hex, int fallback) {
        if (hex == null) return fallback;
        String digits = hex.trim();
        if (digits.startsWith("#")) digits = digits.substring(1);
        if (digits.length() != 6 && digits.length() != 8) return fallback;
        try {
            long value = Long.parseLong(digits, 16);
            return digits.length() == 6 ? (int) (0xFF000000L | value) : (int) value;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
