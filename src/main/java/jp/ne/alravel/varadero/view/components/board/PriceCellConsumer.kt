/*
 * Rx consumer that applies each emitted int straight to the layout's background, with no theme
 * lookup, unlike BackgroundColorBinder.
 */
package jp.ne.alravel.varadero.view.components.board

import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.extensions.applyBackgroundColor
import simplex.laguna.ui.containers.YogaLayout

internal class PriceCellConsumer<T>(private val yogaLayout: YogaLayout) : Consumer<Int> {
    override fun accept(t: Int) {
        yogaLayout.applyBackgroundColor(t)
    }
}
