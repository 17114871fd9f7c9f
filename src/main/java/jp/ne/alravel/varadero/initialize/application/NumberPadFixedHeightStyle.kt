/*
 * Fixes the number pad's height at 228 dp and changes no other property of the style.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal val NumberPadFixedHeightStyle:  (MutableStyle, Context) -> Unit=
        {style, context ->
            style.setHeight(DimensionUtils.dpToPx(context, 228))
        }
