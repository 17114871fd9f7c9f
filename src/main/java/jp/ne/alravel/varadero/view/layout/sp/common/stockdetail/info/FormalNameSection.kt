/*
 * Builds the stock name section of the stock detail info page as a one-row table. The outer layout
 * takes the fragment's shared table style and the theme background color. The GridBuilder gets the
 * fragment's inner-border column hook plus FormalNameCellStyle for cell padding. The single row,
 * built through the fragment's layoutTableRow, pairs a caption with a bold, right-aligned,
 * single-line label whose text follows the page view model's stock subject, mapped to a full name
 * with an empty-string default.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.extensions.getNameFull
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.extensions.applyLayoutWeight
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.plus
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.GridBuilder
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelText
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode

class FormalNameSection(private val fragment: StockDetailInfoPageFragment) : (YogaLayout, GridBuilder) -> Unit {

    override fun invoke(layout: YogaLayout, table: GridBuilder) {
        with(layout) {
            mergeStyle(StockDetailInfoPageFragment.tableStyle)
            mergeStyleWith {
                setBackgroundColor(layout.context.getColorFromTheme(R.attr.lg_color_background))
            }

            // Both hooks are registered on the table before layoutTableRow adds the row below.
            table.setOnColumnBound(StockDetailInfoPageFragment.insideBorderColEffect)
            table.setOnCellBound(FormalNameCellStyle)

            with(fragment) {
                // The list holds one lambda, so one table row is built; the lambda fills that row
                // with a YogaLayout as receiver.
                layout.layoutTableRow(table, listOf<YogaLayout.() -> Unit>(

                        {
                            // Caption on the left, the stock's full name bound to the label on the right
                            val rowStyle = StockDetailInfoPageFragment.simpleCellStyle
                            val row = RowContainer(ViewBuilder.getContext(this))
                            getYogaNode(row).flattenAllowed = true
                            row.mergeStyle(rowStyle)
                            row.addLabelText(fragment.getString(R.string.stock_detail_info_label_name))

                            val alignRule = LabelStyle.rightAligned()
                            val ellipsizeRule = alignRule
                            val labelRule = styleOfAll(LabelStyle.fontBold, LabelStyle.size8, ellipsizeRule)

                            val label: TextView = AppCompatTextView(ViewBuilder.getContext(row))
                            getYogaNode(label).flattenAllowed = true
                            label.mergeStyle(labelRule)
                            label.isHorizontalScrollBarEnabled = false
                            label.isVerticalScrollBarEnabled = false
                            // Single line with an end ellipsis cuts long names off instead of
                            // wrapping them; auto-resize is switched on after the right-content
                            // style and layout weight are applied.
                            label.setSingleLine()
                            label.ellipsize = TextUtils.TruncateAt.END
                            label.mergeStyle(StockDetailInfoPageFragment.simpleCellRightContentStyle)
                            label.applyLayoutWeight()
                            label.setAutoResizeEnable(true)

                            val nameObservable = fragment.pageViewModel.stockSubject
                                    .getNameFull()
                                    .mapDefault("")

                            // Each emitted name replaces the label text through RxTextView; this
                            // subscription is made once, when the row is built.
                            nameObservable.subscribe(RxTextView.text(label))

                            // The label is added after the caption from addLabelText, so it
                            // follows the caption in the row; the finished row then joins the
                            // receiver layout.
                            ViewBuilder.addView(row, label)
                            ViewBuilder.addView(this, row)
                        }

                ))
            }
        }
    }


}
