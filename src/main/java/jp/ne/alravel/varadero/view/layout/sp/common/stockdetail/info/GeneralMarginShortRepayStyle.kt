/*
 * Sets alignItems to CENTER on the target style, the same effect as the lending and day row
 * styles.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle

internal object GeneralMarginShortRepayStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(target: MutableStyle, context: Context) {
        target.alignItems = YogaAlign.CENTER
    }
}
