/*
 * Builds a family of text styles, each a styleOf block that receives a context and uses it to turn
 * dp values into pixels. The default style sets colour, font size and margins, while each size
 * variant sets only a font size and a matching bottom margin.
 */
package simplex.laguna.ui.style.styles

import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.applyFontSize3
import simplex.laguna.ui.style.applyFontSize4
import simplex.laguna.ui.style.applyFontSize5
import simplex.laguna.ui.style.applyFontSize6
import simplex.laguna.ui.style.applyFontSize7
import simplex.laguna.ui.style.applyFontSize8
import simplex.laguna.ui.style.applyFontSize9
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

object NumberUnitLabelStyle {
    object Unit {
        init {
            // A Kotlin object's init runs once, on first access, so Unit registers itself the
            // first time any of its styles is read.
            ObjectRegistry.instance.register(this)
        }

        /**
         * This is the only style here that sets the text colour and the left margin. The left
         * margin goes through the integer dp conversion, while every bottom margin uses the float
         * one.
         */
        val default = styleOf { context -> val style = this;
            style.setColorAttr(R.attr.lg_color_text)
            style.applyFontSize7(context)
            style.setMarginLeft(DimensionUtils.dpToPx(context, 2))

            style.setMarginBottom(DimensionUtils.dpToPxFloat(context, 3f))

        }

        /**
         * The variants leave colour and left margin untouched. The font index drops as the name
         * grows: sizeLarge uses 6 with a 3dp bottom margin, one step from default's 7.
         */
        val sizeLarge = styleOf { context -> val style = this;
            style.applyFontSize6(context)
            style.setMarginBottom(DimensionUtils.dpToPxFloat(context, 3f))
        }

        val sizeXL = styleOf { context -> val style = this;
            style.applyFontSize5(context)
            style.setMarginBottom(DimensionUtils.dpToPxFloat(context, 3f))
        }

        val sizeXXL = styleOf { context -> val style = this;
            style.applyFontSize4(context)
            style.setMarginBottom(DimensionUtils.dpToPxFloat(context, 4f))
        }

        val size3XL = styleOf { context -> val style = this;
            style.applyFontSize3(context)
            style.setMarginBottom(DimensionUtils.dpToPxFloat(context, 4f))
        }

        val sizeSmall = styleOf { context -> val style = this;
            style.applyFontSize8(context)
            style.setMarginBottom(DimensionUtils.dpToPxFloat(context, 2f))
        }

        val sizeXS = styleOf { context -> val style = this;
            style.applyFontSize9(context)
            style.setMarginBottom(DimensionUtils.dpToPxFloat(context, 2f))
        }

        /**
         * This has the same settings as sizeXS: font size 9 with a 2dp bottom margin.
         */
        val sizeXXS = styleOf { context -> val style = this;
            style.applyFontSize9(context)
            style.setMarginBottom(DimensionUtils.dpToPxFloat(context, 2f))
        }

        /**
         * This keeps font size 9 but lowers the bottom margin to 1.5dp, a fractional value that
         * the float conversion preserves.
         */
        val size3XS = styleOf { context -> val style = this;
            style.applyFontSize9(context)
            style.setMarginBottom(DimensionUtils.dpToPxFloat(context, 1.5f))
        }
    }
}
