/*
 * Builds a chart OHLC readout as a Yoga-based view tree, with a root layout holding one row of two
 * columns: the left shows open and close, and the right shows high and low. Each entry is a row
 * containing a localized caption, a colon label and a value text view. Every value view subscribes
 * to vm.chartOHLC and picks one price field. It passes that field through nullIfZero and through
 * symbolPriceFormat with vm.symbol and variable fractions, then writes the result into its text.
 * vm is created with the instance, so it exists before createView runs.
 */
package jp.ne.alravel.varadero.view.components

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.text
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.extensions.rx.symbolPriceFormat
import simplex.laguna.core.extensions.nullIfZero
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelText

/**
 * Declared open, so it can be subclassed; as a ViewProvider it supplies its view tree through
 * createView.
 */
open class ChartOHLCViewUI : ViewProvider<BaseLGView> {
    /**
     * Builds the whole tree inside nested also blocks, so each child is fully configured before
     * ViewBuilder.addView attaches it to its parent.
     */
    override fun createView(ui: UiHost<out BaseLGView>): View {
        // The root is attached to ui last, and also returns it as the created view.
        return YogaLayout(ViewBuilder.contextOf(ui)).also { _ui_this_view ->
            _ui_this_view.getYogaNode().flattenAllowed = true
            mergeStyle(_ui_this_view, null)
            // Single horizontal container that holds the two columns side by side.
            ViewBuilder.addView(_ui_this_view, RowContainer(ViewBuilder.contextOf(_ui_this_view)).also { rowContainer ->
                rowContainer.getYogaNode().flattenAllowed = true
                mergeStyle(rowContainer, null)
                // Left column, with the open row above the close row.
                ViewBuilder.addView(rowContainer, ColumnView(ViewBuilder.contextOf(rowContainer)).also { columnView ->
                    columnView.getYogaNode().flattenAllowed = true
                    mergeStyle(columnView, null)
                    // Open row: a caption from string resources, a separate colon label, then the
                    // value view filling the remaining width.
                    ViewBuilder.addView(columnView, RowContainer(ViewBuilder.contextOf(columnView)).also { rowContainer ->
                        rowContainer.getYogaNode().flattenAllowed = true
                        mergeStyle(rowContainer, null)
                        rowContainer.addLabelText(rowContainer.context.getString(R.string.component_chart_ohlc_view_label_open))
                        rowContainer.addLabelText(":")
                        ViewBuilder.addView(rowContainer, AppCompatTextView(ViewBuilder.contextOf(rowContainer)).also { labelTextView ->
                            labelTextView.getYogaNode().flattenAllowed = true
                            // The base text style combines LabelStyle.size5 and default with a
                            // nested set of size9 and number, and the inline rules below are
                            // merged on top of it.
                            mergeStyle(labelTextView, styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size9, LabelStyle.number.merge(null))))
                            labelTextView.isHorizontalScrollBarEnabled = false
                            labelTextView.isVerticalScrollBarEnabled = false
                            labelTextView.mergeStyleWith {
                                // Bitwise-or of Android gravity flags, so the text starts at the
                                // leading edge and is centered vertically.
                                gravity(Gravity.START or Gravity.CENTER_VERTICAL)
                                marginLeft(dimen(it, R.dimen.lg_view_margin))
                                // flexGrow 1 lets the value view take the width left over after
                                // the caption and colon labels.
                                flexGrow(1f)
                            }
                            labelTextView.setAutoResizeEnable(true)
                            // Inside with(rowContainer), vm is resolved against rowContainer first
                            // and then the enclosing class. The safe calls in mapOptional yield
                            // null when there is no OHLC data or no open price, and nullIfZero is
                            // applied to a present price. symbolPriceFormat formats the value for
                            // vm.symbol with FractionType.VARIABLE and the given defaultString.
                            // Each emission is pushed into the RxBinding text consumer of the
                            // value view.
                            with(rowContainer) { 
                                ( vm.chartOHLC.mapOptional { it?.open?.nullIfZero() } ).symbolPriceFormat( (vm.symbol), fractionType = FractionType.VARIABLE, defaultString = "" ).subscribe((labelTextView).text())
                            }
                        })
                    })
                    // Close row, with the same shape as the open row.
                    ViewBuilder.addView(columnView, RowContainer(ViewBuilder.contextOf(columnView)).also { rowContainer ->
                        rowContainer.getYogaNode().flattenAllowed = true
                        mergeStyle(rowContainer, null)
                        rowContainer.addLabelText(rowContainer.context.getString(R.string.component_chart_ohlc_view_label_close))
                        rowContainer.addLabelText(":")
                        ViewBuilder.addView(rowContainer, AppCompatTextView(ViewBuilder.contextOf(rowContainer)).also { labelTextView ->
                            labelTextView.getYogaNode().flattenAllowed = true
                            mergeStyle(labelTextView, styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size9, LabelStyle.number.merge(null))))
                            labelTextView.isHorizontalScrollBarEnabled = false
                            labelTextView.isVerticalScrollBarEnabled = false
                            labelTextView.mergeStyleWith {
                                gravity(Gravity.START or Gravity.CENTER_VERTICAL)
                                marginLeft(dimen(it, R.dimen.lg_view_margin))
                                flexGrow(1f)
                            }
                            labelTextView.setAutoResizeEnable(true)
                            // Same pipeline as the open row, but reading the close field.
                            with(rowContainer) { 
                                ( vm.chartOHLC.mapOptional { it?.close?.nullIfZero() } ).symbolPriceFormat( (vm.symbol), fractionType = FractionType.VARIABLE, defaultString = "" ).subscribe((labelTextView).text())
                            }
                        })
                    })
                })
                // Right column, with the high row above the low row, built the same way as the
                // left column.
                ViewBuilder.addView(rowContainer, ColumnView(ViewBuilder.contextOf(rowContainer)).also { columnView ->
                    columnView.getYogaNode().flattenAllowed = true
                    mergeStyle(columnView, null)
                    // High row: caption, colon, then the value view.
                    ViewBuilder.addView(columnView, RowContainer(ViewBuilder.contextOf(columnView)).also { rowContainer ->
                        rowContainer.getYogaNode().flattenAllowed = true
                        mergeStyle(rowContainer, null)
                        rowContainer.addLabelText(rowContainer.context.getString(R.string.component_chart_ohlc_view_label_high))
                        rowContainer.addLabelText(":")
                        ViewBuilder.addView(rowContainer, AppCompatTextView(ViewBuilder.contextOf(rowContainer)).also { labelTextView ->
                            labelTextView.getYogaNode().flattenAllowed = true
                            mergeStyle(labelTextView, styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size9, LabelStyle.number.merge(null))))
                            labelTextView.isHorizontalScrollBarEnabled = false
                            labelTextView.isVerticalScrollBarEnabled = false
                            labelTextView.mergeStyleWith {
                                gravity(Gravity.START or Gravity.CENTER_VERTICAL)
                                marginLeft(dimen(it, R.dimen.lg_view_margin))
                                flexGrow(1f)
                            }
                            labelTextView.setAutoResizeEnable(true)
                            // Same pipeline as the open row, but reading the high field.
                            with(rowContainer) { 
                                ( vm.chartOHLC.mapOptional { it?.high?.nullIfZero() } ).symbolPriceFormat( (vm.symbol), fractionType = FractionType.VARIABLE, defaultString = "" ).subscribe((labelTextView).text())
                            }
                        })
                    })
                    // Low row: caption, colon, then the value view.
                    ViewBuilder.addView(columnView, RowContainer(ViewBuilder.contextOf(columnView)).also { rowContainer ->
                        rowContainer.getYogaNode().flattenAllowed = true
                        mergeStyle(rowContainer, null)
                        rowContainer.addLabelText(rowContainer.context.getString(R.string.component_chart_ohlc_view_label_low))
                        rowContainer.addLabelText(":")
                        ViewBuilder.addView(rowContainer, AppCompatTextView(ViewBuilder.contextOf(rowContainer)).also { labelTextView ->
                            labelTextView.getYogaNode().flattenAllowed = true
                            mergeStyle(labelTextView, styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size9, LabelStyle.number.merge(null))))
                            labelTextView.isHorizontalScrollBarEnabled = false
                            labelTextView.isVerticalScrollBarEnabled = false
                            labelTextView.mergeStyleWith {
                                gravity(Gravity.START or Gravity.CENTER_VERTICAL)
                                marginLeft(dimen(it, R.dimen.lg_view_margin))
                                flexGrow(1f)
                            }
                            labelTextView.setAutoResizeEnable(true)
                            // Same pipeline as the open row, but reading the low field.
                            with(rowContainer) { 
                                ( vm.chartOHLC.mapOptional { it?.low?.nullIfZero() } ).symbolPriceFormat( (vm.symbol), fractionType = FractionType.VARIABLE, defaultString = "" ).subscribe((labelTextView).text())
                            }
                        })
                    })
                })
            })
            // Attaches the finished root to the host only after all four rows and their
            // subscriptions are set up.
            ViewBuilder.addView(ui, _ui_this_view)
        }
    }

    /**
     * Created at construction, before any createView call can reach the bindings that read
     * chartOHLC and symbol from it.
     */
    val vm = ChartOHLCViewModel()
}
