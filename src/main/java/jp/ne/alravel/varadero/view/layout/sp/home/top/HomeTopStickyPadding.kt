/*
 * Layout callback that sets a ViewGroup's top padding to the full height of the fragment's sticky
 * header, so the content starts below that header.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.view.ViewGroup
import kotlin.jvm.internal.Lambda
import simplex.laguna.ui.style.mergeStyleWith

internal class HomeTopStickyPadding(
    private val fragment: HomeTopFragment
) : Lambda<Unit>(1), (ViewGroup) -> Unit {

    override fun invoke(view: ViewGroup) {
        /**
         * stickyheaderの高さ分をpadding-topに設定する
         */
        view.mergeStyleWith {
            // The two heights are read each time this runs, so a later change to the header needs
            // another call.
            setPaddingTop(fragment.stickyHeader.baseHeight() + fragment.stickyHeader.extraHeight())
        }
    }
}
