/*
 * Groups checkbox style rules into singletons: a row container that centers its children at 44 dp
 * high, plus label and icon rules for default or primary color and for left or right placement.
 * Each singleton registers itself with ObjectRegistry once, when Kotlin first initializes it on
 * first access.
 */
package simplex.laguna.ui.style.styles

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

open class CheckBoxStyle {

  object Label {
    init {
      ObjectRegistry.register(this)
    }

    val defaultStyle = styleOf {
      setColorAttr(R.attr.lg_color_text)
    }

    val leftStyle = styleOf {
      marginRight = DimensionUtils.dp(it, 5)
    }

    val rightStyle = styleOf {
      // Grow factor 1 lets the label take up the row's leftover width.
      flexGrow = 1f
    }

    val primaryStyle = styleOf {
      setColorAttr(R.attr.lg_color_primary)
    }

  }

  object Container {
    init {
      ObjectRegistry.register(this)
    }

    val style: StyleRule = styleOf {
      flexDirection = YogaFlexDirection.ROW
      alignItems = YogaAlign.CENTER
      height = DimensionUtils.dp(it, 44)
    }
  }

  object Icon {
    init {
      ObjectRegistry.register(this)
    }

    val primaryColor = R.attr.lg_color_primary
    /** This object, for callers that reach the rules through an instance. */
    val instance: Icon get() = this

    val defaultStyle = styleOf {
      setColorAttr(R.attr.lg_color_text)
      width = DimensionUtils.dp(it, 20)
    }

    /**
     * Unlike the other rules this one is a var, so it can be replaced at runtime.
     */
    var leftStyle = styleOf {
      marginRight = DimensionUtils.dp(it, 3)
    }

    val rightStyle = styleOf {

    }

    val primaryStyle = styleOf {
      setColorAttr(R.attr.lg_color_primary)
    }
  }

}
