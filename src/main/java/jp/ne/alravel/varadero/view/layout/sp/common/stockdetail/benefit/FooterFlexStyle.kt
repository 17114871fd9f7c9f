/*
 * Flex style for footer items where basis 0 plus grow 1 makes equal-grow siblings split free space
 * evenly, ignoring content size.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal object FooterFlexStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            flexBasis = 0f
            flexGrow = 1f
        }
    }
}
