/*
 * Style applier that packs a container's children against the end of its main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

internal object SellAccountInfoEnd : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        // Flex-end leaves all free space before the first child, so in a row the children sit at
        // the trailing edge.
        mutableStyle.justifyContent = YogaJustify.FLEX_END
    }
}
