/*
 * Fixed style rules for a picker button's parts: a row container with a one-dip border, an icon, a
 * growing title area and the title label. Each nested object builds its rule once, the first time
 * the object is used. Its init block registers the object with ObjectRegistry. The border and the
 * text colors switch between the disabled and primary text colors as the view's enabled state
 * changes.
 */
package simplex.laguna.ui.views.select

import android.view.Gravity
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip

object PickerButtonStyle {
    object Container {
        /** This object, for callers that reach the rule through an instance. */
        val instance get() = this

        /**
         * Kotlin runs init blocks and property initializers in declaration order, so the object is
         * registered before its rule is built.
         */
        init {
            ObjectRegistry.register(this)
        }

        /**
         * The children sit in a row, centered vertically, with free space pushed between them.
         * There is 10 dip of left padding and none on the right.
         */
        val rule = styleOf {
            setFlexDirection(YogaFlexDirection.ROW)
            setAlignItems(YogaAlign.CENTER)
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
            setPaddingLeft(it.dip(10))
            setCornerRadius(it.dip(5).toFloat())
            setHeight(it.dimen(R.dimen.lg_button_height_medium))

            // The leading minus on the attribute marks the not-enabled state, as in Android state
            // sets, so the two entries cover disabled and enabled.
            setStateStyleList(StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    // A disabled button keeps its 1 dip border but draws it in the disabled text
                    // color.
                    setBorder(BorderStyle(it.dip(1), color = R.attr.lg_color_disabled_text))
                })

                add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    setBorder(BorderStyle(it.dip(1), color = R.attr.lg_color_primary_text))
                })
            })
        }
    }

    object Icon {
        /** This object, for callers that reach the rule through an instance. */
        val instance get() = this

        init {
            ObjectRegistry.register(this)
        }

        /**
         * A fixed 20 dip width plus a 5 dip left margin gives the icon 25 dip of row space. The
         * font size matches the title, which suggests the icon is drawn as text.
         */
        val rule = styleOf {
            setWidth(it.dip(20))
            setMarginLeft(it.dip(5))
            setFontSize(it.dimen(R.dimen.lg_button_text_size_medium))

            // The icon color follows the same enabled and disabled split as the title label.
            setStateStyleList(StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_disabled_text)
                })

                add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_primary_text)
                })
            })
        }
    }

    object TitleLabelContainer {
        /** This object, for callers that reach the rule through an instance. */
        val instance get() = this

        init {
            ObjectRegistry.register(this)
        }

        /**
         * With a zero base width and a grow factor of 1, this area takes whatever row space the
         * other children leave. Long titles therefore cannot push the icon out.
         */
        val rule = styleOf {
            setFlexGrow(1f)
            setWidth(0)
        }
    }

    object TitleLabel {
        /** This object, for callers that reach the rule through an instance. */
        val instance get() = this

        init {
            ObjectRegistry.register(this)
        }

        val rule = styleOf {
            setFontSize(it.dimen(R.dimen.lg_button_text_size_medium))
            // Centers the text vertically within the fixed button height that the container sets.
            setGravity(Gravity.CENTER_VERTICAL)

            setStateStyleList(StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_disabled_text)
                })

                add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    setColorAttr(R.attr.lg_color_primary_text)
                })
            })
        }
    }

}
