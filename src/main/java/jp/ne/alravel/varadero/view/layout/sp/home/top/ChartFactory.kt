package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.github.mikephil.charting.charts.e_2

/**
 * Creates an e_2 from the given context, so it can be passed where a factory is expected.
 */
object ChartFactory : (Context) -> e_2 {
    override fun invoke(it: Context) = e_2(it)
}
