/*
 * Subclass of the pharos last-close-rate label that, during construction, replaces its background
 * with a drawable resolved from a theme attribute.
 */
package jp.ne.alravel.varadero.pharos

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.extensions.getDrawableFromTheme

class LastCloseRateLabel(context: Context) : jp.co.alravel.pharos.LastCloseRateLabel(context) {

    init {
        labelBackground = context.getDrawableFromTheme(R.attr.lg_drawable_chart_last_close_rate_label_background)
    }
}
