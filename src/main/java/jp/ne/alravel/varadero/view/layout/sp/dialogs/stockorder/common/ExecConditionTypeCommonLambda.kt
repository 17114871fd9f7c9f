/*
 * Lays out the choices of an enum selection view model as a grid of buttons, three per row, inside
 * a Yoga layout. The class is a function object: invoking it on a YogaLayout subscribes to the
 * item list and builds rows of columns, each holding one button. Each button writes clicks back
 * through updateSelected and follows the selected value and the enabled map through its own
 * subscriptions, which are collected in viewLifecycles. Short rows are padded with empty columns
 * so every row has three cells.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.graphics.Typeface
import android.widget.Button
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.labelRule
import simplex.laguna.ui.style.styles.baseRule
import simplex.laguna.ui.style.styles.SegmentStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.lgDynamicLayout

/**
 * Meant to be passed wherever a (YogaLayout) -> Unit builder is expected. The fragment is used
 * only to tie the outer subscription to its destroyViewDisposables.
 */
internal class ExecConditionTypeCommonLambda<T : Enum<T>>(fragment: StockOrderEntryFragment<*>, selectVm: EnumSelectViewModel<T>) :
    (YogaLayout) -> Unit {
    private val fragment = fragment
    private val selectVm = selectVm

    override fun invoke(yLayout: YogaLayout) {
        // The grid is rebuilt for each emitted item list. Button subscriptions go to
        // viewLifecycles, and this outer subscription ends with the fragment's
        // view (destroyViewDisposables).
        yLayout.lgDynamicLayout(selectVm.itemList) { itemList, viewLifecycles ->
            itemList
                .chunked(3)
                .forEachIndexed { rowIndex, entityChunks ->

                    val row = RowContainer(ViewBuilder.getContext(this))
                    row.getYogaNode().flattenAllowed = true
                    row.setStyle(null)
                    row.mergeStyle {
                        // The top margin is skipped on the first row, so the 10dp gap appears only
                        // between rows.
                        if (rowIndex != 0) {
                            marginTop = DimensionUtils.dpToPx(it, 10)
                        }
                    }

                    entityChunks.forEachIndexed { colIndex, entity ->
                        entity?.let {
                            val column = ColumnView(ViewBuilder.getContext(row))
                            column.getYogaNode().flattenAllowed = true
                            column.setStyle(null)
                            column.mergeStyle {
                                // Only the second and third cells get the 8dp left margin, which
                                // spaces buttons apart without indenting the row.
                                if (colIndex != 0) {
                                    marginLeft = DimensionUtils.dpToPx(it, 8)
                                }
                            }

                            val text = selectVm.itemToString(column.context, entity)
                            // The segment button's default rule, with the font size overridden by
                            // the lg_font_size_8 dimension.
                            val rule: StyleRule = SegmentStyle.Button.defaultRule + {
                                fontSize = DimensionUtils.dimenToPx(it, R.dimen.lg_font_size_8)
                            }

                            val button = Button(ViewBuilder.getContext(column))
                            button.getYogaNode().flattenAllowed = true
                            button.setStyle(null)
                            button.setPadding(0, 0, 0, 0)
                            button.mergeStyleWith(styleOfAll(ButtonStyle.baseRule, ButtonStyle.labelRule, rule))
                            // Clearing the transformation method shows the item text as given
                            // rather than through the Button's default caps transformation.
                            button.transformationMethod = null
                            button.text = text

                            button.exclusiveOnClick {
                                selectVm.updateSelected(entity)
                            }

                            // An empty selection maps to false through mapDefault, so no button
                            // shows as selected until a value is chosen.
                            selectVm.selected.mapOptional { c -> c == entity }
                                .mapDefault(false)
                                .subscribe { selected ->
                                    button.isSelected = selected
                                    button.mergeStyle {
                                        typeFace = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                                    }
                                }
                                .addTo(viewLifecycles)

                            selectVm.allEnabledMap
                                .subscribe {
                                    // rowIndex * 3 + colIndex is the item's flat position in
                                    // itemList, for example row 1, column 2 gives 5. A position
                                    // missing from the map leaves the button enabled.
                                    button.isEnabled = it[rowIndex * 3 + colIndex] ?: true
                                }
                                .addTo(viewLifecycles)

                            ViewBuilder.addView(column, button)
                            ViewBuilder.addView(row, column)
                        }
                    }

                    // Fill the remaining cells of a short row with empty columns
                    (0 until (3 - entityChunks.size)).forEach { _ ->
                        val filler = ColumnView(ViewBuilder.getContext(row))
                        filler.getYogaNode().flattenAllowed = true
                        filler.setStyle(null)
                        filler.mergeStyle {
                            // The filler takes the same 8dp left margin as a real non-first cell,
                            // so spacing stays consistent.
                            marginLeft = DimensionUtils.dpToPx(it, 8)
                        }
                        ViewBuilder.addView(row, filler)
                    }

                    ViewBuilder.addView(this, row)
                }
        }.addTo(fragment.destroyViewDisposables)
    }
}
