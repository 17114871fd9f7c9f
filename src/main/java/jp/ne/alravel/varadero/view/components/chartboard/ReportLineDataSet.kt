/*
 * Line data set that also carries a list of News items, each paired with an Int.
 */
package jp.ne.alravel.varadero.view.components.chartboard

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import jp.ne.alravel.varadero.models.News

class ReportLineDataSet(yVals: List<Entry>,
                        label: String,
                        val reports: List<Pair<Int, News>>
): LineDataSet(yVals, label) {}
