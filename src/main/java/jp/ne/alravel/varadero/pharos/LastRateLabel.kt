/*
 * Subclass of the pharos last-rate label that, during construction, replaces its background with a
 * drawable resolved from a theme attribute.
 */
package jp.ne.alravel.varadero.pharos

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.extensions.getDrawableFromTheme

class LastRateLabel(context: Context) : jp.co.alravel.pharos.LastRateLabel(context) {

    init {
        labelBackground = context.getDrawableFromTheme(R.attr.lg_drawable_chart_last_rate_label_background)
    }
}
