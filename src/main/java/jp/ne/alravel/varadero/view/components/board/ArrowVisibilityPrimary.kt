/*
 * Maps an arrow host to the Rx consumer that turns each Boolean it receives into a Yoga visibility
 * change on that host.
 */
package jp.ne.alravel.varadero.view.components.board

import io.reactivex.functions.Consumer
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.rx.yogaVisibility

internal object ArrowVisibilityPrimary : (UiHostView<BoardEntryArrowView>) -> Consumer<in Boolean> {
    override fun invoke(it: UiHostView<BoardEntryArrowView>): Consumer<in Boolean> {
        return it.yogaVisibility()
    }
}
