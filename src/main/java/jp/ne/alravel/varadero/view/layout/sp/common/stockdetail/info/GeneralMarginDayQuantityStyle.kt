/*
 * Centres a row's children on the cross axis through alignItems when merged into its style; the
 * context goes unused.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle

internal object GeneralMarginDayQuantityStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(target: MutableStyle, context: Context) {
        target.alignItems = YogaAlign.CENTER
    }
}
