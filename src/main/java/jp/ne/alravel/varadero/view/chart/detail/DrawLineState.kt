/*
 * The states of line drawing on the detail chart. Disabled is the view model's initial state.
 */
package jp.ne.alravel.varadero.view.chart.detail

import simplex.macaron.chart.drawline.DrawLineType

sealed class DrawLineState {
    class Selected(drawLineType: DrawLineType) : DrawLineState()

    class Creating(drawLineType: DrawLineType) : DrawLineState()

    object Disabled : DrawLineState()

    object Idle : DrawLineState()
}
