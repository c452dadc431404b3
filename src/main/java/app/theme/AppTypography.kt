package app.theme

import androidx.compose.material3.Typography

/** The Material 3 type scale; screens set weights and colours per text. */
val AppTypography = Typography()
