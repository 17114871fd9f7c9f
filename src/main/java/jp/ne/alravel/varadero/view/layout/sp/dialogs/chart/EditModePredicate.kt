/*
 * Maps a ChartMode to true only when it equals ChartMode.EDIT, for use as an RxJava Function.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chart

import io.reactivex.functions.Function

import simplex.macaron.chart.ChartMode

/**
 * チャートが編集モードかどうかを判定する.
 */
internal object EditModePredicate : Function<ChartMode, Boolean> {

    override fun apply(it: ChartMode): Boolean {
        return it == ChartMode.EDIT
    }
}
