/*
 * Defines the style rules for a list with a header strip and rows of cells, each rule built lazily
 * through styleOf from a context that turns dp and dimension resources into pixels. Variant rules
 * first apply a base rule and then overwrite one property, so the base is always applied before
 * the change. Each group also exposes its main rule under several alias members that return the
 * same StyleRule object.
 */
package jp.ne.alravel.varadero.view.style

import android.view.Gravity
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.dimenPx
import simplex.laguna.ui.util.dpToPx

object ListStyle {

    object HeaderContainer {
        // The main rule under the other names callers read it by.
        val rule: StyleRule get() = defaultRule
        fun rule(): StyleRule = defaultRule
        val defaultStyle: StyleRule get() = defaultRule
        val style: StyleRule get() = defaultRule
        val instance get() = this

        /**
         * Right padding is the VNViewStyle margin in pixels minus the large view margin. If these
         * were 48px and 32px, the padding would be 16px. The result can be zero or below when the
         * large margin is the bigger value.
         */
        val defaultRule = styleOf { context -> val style = this;
            style.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
            style.setPaddingLeft(dpToPx(context, VNViewStyle.margin))
            style.setPaddingRight(
                dpToPx(context, VNViewStyle.margin) -
                        dimenPx(context, R.dimen.lg_view_margin_large)
            )
            style.setPaddingVertical(dpToPx(context, 10))
            style.setHeight(dpToPx(context, 53))
        }

        /**
         * The height set here overrides the 53dp from defaultRule only because defaultRule is
         * applied first. Reversing these two steps would leave 53dp.
         */
        val singleLineRule = styleOf { context -> val style = this;
            style.applyRule(defaultRule, context)
            style.setHeight(dpToPx(context, 38))
        }

        val threeLineRule = styleOf { context -> val style = this;
            style.applyRule(defaultRule, context)
            style.setHeight(dpToPx(context, 78))
        }
    }

    object HeaderLabel {
        // The main rule under the other names callers read it by.
        val rule: StyleRule get() = defaultRule
        fun rule(): StyleRule = defaultRule
        val defaultStyle: StyleRule get() = defaultRule
        val style: StyleRule get() = defaultRule
        val instance get() = this

        /**
         * The vertical-centre gravity here is what centerRule and rightRule replace. They do not
         * add to it.
         */
        val defaultRule = styleOf { context -> val style = this;
            style.applyRule(LabelStyle.size8, context)
            style.setGravity(Gravity.CENTER_VERTICAL)
        }

        val centerRule = styleOf { context -> val style = this;
            style.applyRule(defaultRule, context)
            style.setGravity(Gravity.CENTER)
        }

        val rightRule = styleOf { context -> val style = this;
            style.applyRule(defaultRule, context)
            // The gravity flags are joined with a bitwise or. The text sits at the end edge and is
            // still centred vertically.
            style.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        }
    }

    object HeaderCell {
        // The main rule under the other names callers read it by.
        fun rule(): StyleRule = rule
        val defaultStyle: StyleRule get() = rule
        val style: StyleRule get() = rule
        val instance get() = this

        /**
         * flexGrow 1 with flexBasis 0 makes Yoga ignore content size, so sibling header cells
         * split the row width equally. SPACE_BETWEEN pushes the first child to the start and the
         * last to the end.
         */
        val rule = styleOf { context -> val style = this;
            style.setFlexGrow(1f)
            style.setFlexBasis(0f)
            style.setMarginRight(dimenPx(context, R.dimen.lg_view_margin))
            style.setPaddingRight(dimenPx(context, R.dimen.lg_view_margin))
            style.setJustifyContent(YogaJustify.SPACE_BETWEEN)
        }
    }

    object RowContainer {
        // The main rule under the other names callers read it by.
        fun rule(): StyleRule = rule
        val defaultStyle: StyleRule get() = rule
        val style: StyleRule get() = rule
        val instance get() = this

        /**
         * This is the same expression as HeaderContainer's right padding, so the two must change
         * together to keep rows and header on the same right edge.
         */
        val rule = styleOf { context -> val style = this;
            style.setMarginRight(
                dpToPx(context, VNViewStyle.margin) -
                        dimenPx(context, R.dimen.lg_view_margin_large)
            )
        }
    }

    object Cell {
        // The main rule under the other names callers read it by.
        fun rule(): StyleRule = rule
        val defaultStyle: StyleRule get() = rule
        val style: StyleRule get() = rule
        val instance get() = this

        /**
         * No flexBasis is set here, unlike HeaderCell, so a cell's width starts from its content
         * before it takes a share of the free space.
         */
        val rule = styleOf { context -> val style = this;
            style.setMarginRight(dimenPx(context, R.dimen.lg_view_margin))
            style.setPaddingRight(dimenPx(context, R.dimen.lg_view_margin))
            style.setFlexGrow(1f)
            style.setJustifyContent(YogaJustify.SPACE_BETWEEN)
        }
    }

    object Column {
        // The main rule under the other names callers read it by.
        fun rule(): StyleRule = rule
        val defaultStyle: StyleRule get() = rule
        val style: StyleRule get() = rule
        val instance get() = this

        /**
         * FLEX_START packs the children at the start of the column with no gaps between them.
         */
        val rule = styleOf { context -> val style = this;
            style.setJustifyContent(YogaJustify.FLEX_START)
        }
    }
}
