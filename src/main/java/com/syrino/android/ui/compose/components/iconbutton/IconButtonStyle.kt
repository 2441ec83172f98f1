/*
 * Maps each icon button style to two composable color getters, one for the button background and
 * one for the icon, each taken from the iconbuttoncolors functions. The getters are @Composable
 * lambdas rather than Color values. A caller must therefore invoke them inside composition, and
 * the colors are read there on each call instead of being fixed when the enum is created.
 */
package com.syrino.android.ui.compose.components.iconbutton

import iconbuttoncolors.DefaultBackgroundColor
import iconbuttoncolors.DefaultIconColor
import iconbuttoncolors.OnHoverBackgroundColor
import iconbuttoncolors.OnHoverIconColor
import iconbuttoncolors.OnImageBackgroundColor
import iconbuttoncolors.OnImageIconColor
import iconbuttoncolors.OnSelectedBackgroundColor
import iconbuttoncolors.OnSelectedIconColor
import iconbuttoncolors.OnThemeBackgroundColor
import iconbuttoncolors.OnThemeIconColor
import iconbuttoncolors.SecondaryBackgroundColor
import iconbuttoncolors.SecondaryIconColor
import iconbuttoncolors.SecondaryOnHoverBackgroundColor
import iconbuttoncolors.SecondaryOnHoverIconColor
import iconbuttoncolors.SecondaryOnSelectedBackgroundColor
import iconbuttoncolors.SecondaryOnSelectedIconColor

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Both properties are required on every entry. Adding a style means supplying both getters, since
 * neither has a default.
 */
enum class IconButtonStyle(
    val backgroundColor: @Composable () -> Color,
    val iconColor: @Composable () -> Color,
) {
    Default(
        backgroundColor = DefaultBackgroundColor,
        iconColor = DefaultIconColor,
    ),
    OnHover(
        backgroundColor = OnHoverBackgroundColor,
        iconColor = OnHoverIconColor,
    ),
    OnSelected(
        backgroundColor = OnSelectedBackgroundColor,
        iconColor = OnSelectedIconColor,
    ),
    /**
     * The three Secondary entries repeat the Default, OnHover and OnSelected set, each with its
     * own colors.
     */
    Secondary(
        backgroundColor = SecondaryBackgroundColor,
        iconColor = SecondaryIconColor,
    ),
    SecondaryOnHover(
        backgroundColor = SecondaryOnHoverBackgroundColor,
        iconColor = SecondaryOnHoverIconColor,
    ),
    SecondaryOnSelected(
        backgroundColor = SecondaryOnSelectedBackgroundColor,
        iconColor = SecondaryOnSelectedIconColor,
    ),
    OnTheme(
        backgroundColor = OnThemeBackgroundColor,
        iconColor = OnThemeIconColor,
    ),
    OnImage(
        backgroundColor = OnImageBackgroundColor,
        iconColor = OnImageIconColor,
    ),
}
