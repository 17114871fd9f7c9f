/*
 * Takes a theme attribute id, resolves it to a color through the layout's own context, and applies
 * that color as the layout's background.
 */
package jp.ne.alravel.varadero.view.components.board

import jp.ne.alravel.varadero.extensions.applyBackgroundColor
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.extensions.getColorFromTheme

internal object BackgroundColorBinder : (YogaLayout, Int) -> Unit {
    override fun invoke(layout: YogaLayout, it: Int) {
        layout.applyBackgroundColor(layout.context.getColorFromTheme(it))
    }
}
