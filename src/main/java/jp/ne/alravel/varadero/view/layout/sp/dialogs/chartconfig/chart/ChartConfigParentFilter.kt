/*
 * A predicate that accepts a fragment only when its runtime class is ChartConfigFragment or a
 * subclass of it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.ChartConfigFragment

private object ChartConfigParentFilter : (Fragment) -> Boolean {
    override fun invoke(fragment: Fragment): Boolean {
        return ChartConfigFragment::class.java.isAssignableFrom(fragment::class.java)
    }
}
