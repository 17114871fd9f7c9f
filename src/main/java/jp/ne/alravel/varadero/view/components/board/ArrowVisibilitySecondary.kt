/*
 * Same mapping as ArrowVisibilityPrimary: each emitted Boolean goes to the host's yogaVisibility
 * consumer.
 */
package jp.ne.alravel.varadero.view.components.board

import io.reactivex.functions.Consumer
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.rx.yogaVisibility

internal object ArrowVisibilitySecondary : (UiHostView<BoardEntryArrowView>) -> Consumer<in Boolean> {
    override fun invoke(it: UiHostView<BoardEntryArrowView>): Consumer<in Boolean> {
        return it.yogaVisibility()
    }
}
