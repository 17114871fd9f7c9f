/*
 * Defines picker button style rules in three sizes: Default supplies the state-dependent container
 * border, the title label's font size and margin, and the icon's width and glyph size; Small and
 * Medium extend that container with their own height, corner radius and left padding. Medium
 * reuses Default's label and icon unchanged, while Small reuses only the icon and builds its own
 * label. Callers pick one object and apply its container, titleLabel and icon rules to the
 * matching parts of a picker button.
 */
package jp.ne.alravel.varadero.view.components

import android.view.Gravity
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.views.select.PickerButtonStyle

object FormPickerButtonStyle {
    object Default {
        val container = PickerButtonStyle.Container.rule + {
            setStateStyleList(
                StateStyleList().apply {
                    // A negative attribute in the state array matches when the view is not
                    // enabled, so disabled pickers get the disabled-text border colour.
                    add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                        setBorder(BorderStyle.builder(it).apply {
                            withColor(R.attr.lg_color_disabled_text)
                        }.build())
                    })

                    add(intArrayOf(android.R.attr.state_enabled), styleOf {
                        setBorder(BorderStyle.builder(it).apply {
                            withColor(R.attr.lg_color_text_light)
                        }.build())
                    })
                }
            )
        }
        val titleLabel = PickerButtonStyle.TitleLabel.rule + {
            setFontSize(dimen(it, R.dimen.lg_font_size_8))
            setMarginRight(dp(it, 4))
        }
        val icon = PickerButtonStyle.Icon.rule + {
            setWidth(dp(it, 25))
            setFontSize(dp(it, 14))
        }
    }

    object Small {
        val container = Default.container + {
            setHeight(dp(it, 30))
            setCornerRadius((dp(it, 5)).toFloat())
            setPaddingLeft(dp(it, 8))
        }
        /**
         * Built from a bare styleOf rather than TitleLabel.rule, and carries the text colour
         * itself: primary text at half opacity when disabled, full opacity when enabled.
         */
        val titleLabel = styleOf {
            setFontSize(dimen(it, R.dimen.lg_font_size_8))
            setGravity(Gravity.CENTER_VERTICAL)
            setMarginRight(dp(it, 4))

            setStateStyleList(StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_primary_text)
                    setAlpha(0.5f)
                })
                add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_primary_text)
                    setAlpha(1.0f)
                })
            })
        }
        val icon = Default.icon
    }

    object Medium {
        val container = Default.container + {
            setHeight(dp(it, 40))
            setCornerRadius((dp(it, 4)).toFloat())
            setPaddingLeft(dp(it, 12))
        }

        val titleLabel = Default.titleLabel

        val icon = Default.icon
    }
}
