/*
 * Defines two divider rules: a 23 dp tall row with a 10 dp left indent that centers its content on
 * the main axis, and a 1 dp line drawn as a thin bottom border.
 */
package simplex.laguna.ui.style.styles

import com.facebook.yoga.YogaJustify
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

object DividerStyle {

  init {
    ObjectRegistry.register(this)
  }

  var defaultStyle = styleOf {
    height = DimensionUtils.dp(it, 23)
    paddingLeft = DimensionUtils.dp(it, 10)
    justifyContent = YogaJustify.CENTER
  }

  val noTitleStyle = styleOf {
    height = DimensionUtils.dp(it, 1)

    val borderBuilder = BorderStyle.builder(it)

    borderBuilder.thinWidth()
    borderBuilder.bottomEdge()

    border = borderBuilder.build()
  }

}
