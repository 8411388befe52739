/*
 * Shared look for the screens; PlayScreen uses MENU_COLOR as its background and FONT_FAMILY for
 * its star count.
 */
package com.ixrovel.robotjump

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

val MENU_COLOR = Color(0xFFB3E5FC)
val MENU_BUTTON_COLOR = Color(0xFF01579B)
val DEFAULT_MARGIN = 8.dp
val FONT_FAMILY = FontFamily.Monospace
val HEADER_TEXT_SIZE_BASE = 24.dp
