/*
 * Style function that sets the given MutableStyle's typeface to the platform default bold face and
 * leaves the Context unused.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.graphics.Typeface
import simplex.laguna.ui.style.MutableStyle

internal object TriggerPriceBoldTypeface : Function2<MutableStyle, Context, Unit> {
    override fun invoke(p1: MutableStyle, p2: Context) = p1.run {
        typeFace = Typeface.DEFAULT_BOLD
    }
}
