/*
 * Builds the "more information" row under a list section. The row is a clickable MaskedFrameLayout
 * around one label with fixed resource text. A tap goes through MoreInfoClickHandler to
 * moreInformationRoutePath. The row's yoga visibility follows vm: each emitted list is mapped by
 * MoreThanFourItemsPredicate and fed to the container, and the subscription is held until
 * fragment.destroyViewDisposables is cleared.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.dynamicStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.utils.onExclusiveClick

/**
 * fragment and moreInformationRoutePath are internal because MoreInfoClickHandler reads both when
 * the row is tapped.
 */
internal class MoreInfoRow(
        internal val fragment: SearchTopFragment,
        private val titleResId: Int,
        internal val moreInformationRoutePath: String,
        private val vm: Observable<out List<*>>
) : ((ViewGroup) -> Unit) {
    override fun invoke(parent: ViewGroup) {
        val container = MaskedFrameLayout(ViewBuilder.contextOf(parent))
        container.getYogaNode().flattenAllowed = true
        container.style(null)

        val labelStyle = LabelStyle.instance
        val label = AppCompatTextView(ViewBuilder.contextOf(container))
        label.getYogaNode().flattenAllowed = true
        label.style(styleOfAll(labelStyle.size5, labelStyle.default,
                styleOfAll(labelStyle.size8, labelStyle.primary)))
        label.setHorizontalScrollBarEnabled(false)
        label.setVerticalScrollBarEnabled(false)
        // The text is always the search_header_more_information string, whatever list the row
        // belongs to.
        label.setText(R.string.search_header_more_information)
        label.dynamicStyle(MoreInfoTextStyle)
        ViewBuilder.addView(container, label)

        container.onExclusiveClick(MoreInfoClickHandler(this@MoreInfoRow))

        // Visibility is recomputed on every list emission, so the row can appear or disappear
        // after it is built, for as long as the view lives.
        vm.map(MoreThanFourItemsPredicate)
                .subscribe(container.yogaVisibility())
                .addTo(fragment.destroyViewDisposables)
        ViewBuilder.addView(parent, container)
    }

}
