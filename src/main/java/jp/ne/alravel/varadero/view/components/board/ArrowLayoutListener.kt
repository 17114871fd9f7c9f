/*
 * Runs once after a layout pass. It unregisters itself, then binds the three entry arrows to their
 * view-model price info when arrows are enabled.
 */
package jp.ne.alravel.varadero.view.components.board

import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref
import simplex.laguna.ui.containers.YogaLayout

internal class ArrowLayoutListener(val yogaLayout: YogaLayout, val ref: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>, val boardUI: BoardUI) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // ref.element must hold this listener, so removing it first keeps the binding below from
        // repeating on later layout passes.
        yogaLayout.viewTreeObserver.removeOnGlobalLayoutListener(ref.element)

        if (!boardUI.withEntryArrows) return
        boardUI.bindPriceArrow(boardUI.priceArrowView, boardUI.viewModel.priceInfo())
        boardUI.bindPriceArrow(boardUI.triggerPriceArrowView, boardUI.viewModel.triggerPriceInfo())
        boardUI.bindPriceArrow(boardUI.reservedPriceArrowView, boardUI.viewModel.reservedPriceInfo())
    }
}
