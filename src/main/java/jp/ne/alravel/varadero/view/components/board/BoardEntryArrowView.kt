/*
 * Draws a price badge with a left-pointing arrow. The badge is a fixed-size container holding a
 * row made of a filled arrow shape and a rounded box. The box holds an auto-resizing label bound
 * to priceSubject, which is formatted against the stock stream. After the first layout pass, the
 * row's position is stored so that updateArrowPosition can shift the row by dp offsets from that
 * origin. Calls to updateArrowPosition only take effect once createView has run and the view has
 * been laid out.
 */
package jp.ne.alravel.varadero.view.components.board

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import io.reactivex.Observable
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.extensions.rx.symbolPriceFormat
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxPlaceholder
import simplex.laguna.core.rx.optionalDecimalSubject
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnable
import com.jakewharton.rxbinding2.widget.RxTextView
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.views.RowContainer

class BoardEntryArrowView(val priceType: BoardUI.BoardEntryPriceType,
                          private val stock: Observable<RxOptional<Stock>>,
                          val textSize: Int,
                          private val code: String?) : ViewProvider<BaseLGView> {
    /**
     * This holds the whole row, arrow plus price box, and not just the arrow shape; it is the view
     * that updateArrowPosition moves.
     */
    private lateinit var arrowView: View
    /**
     * This stays null until the first global layout. While it is null, updateArrowPosition does
     * nothing, so the lateinit arrowView is never read before createView assigns it.
     */
    private var arrowPosition: Pair<Float, Float>? = null
    /**
     * Values pushed here reach the label through the subscription that createView makes.
     */
    val priceSubject = optionalDecimalSubject()

    override fun createView(ui: UiHost<out BaseLGView>): View {
        val container = YogaLayout(ViewBuilder.contextOf(ui))
        container.yogaNode.flattenAllowed = true
        container.applyStyle(null)
        container.mergeStyleWith {
            justifyContent = YogaJustify.CENTER
        }

        val row = RowContainer(ViewBuilder.contextOf(container))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)

        // The 10 by 16 dp size goes both to the shape, which uses it to build its path, and to the
        // style below, so the drawing fills its bounds exactly. The colour is the same one used
        // for the price box background.
        val arrow = ArrowShapeView(ViewBuilder.contextOf(row), BoardUI.priceTypeColor(priceType), 10, 16)
        arrow.yogaNode.flattenAllowed = true
        arrow.applyStyle(null)
        arrow.mergeStyleWith {
            width = dpToPx(it, 10)
            height = dpToPx(it, 16)
        }
        ViewBuilder.addView(row, arrow)

        val priceBox = YogaLayout(ViewBuilder.contextOf(row))
        priceBox.yogaNode.flattenAllowed = true
        priceBox.applyStyle(null)
        priceBox.mergeStyleWith {
            height = dpToPx(priceBox.context, 16)
            cornerRadius = dpToPx(priceBox.context, 2).toFloat()
            backgroundColorAttr = BoardUI.priceTypeColor(priceType)
            // The negative 1 dp margin makes the box overlap the arrow's flat right edge, so no
            // gap shows between them.
            marginLeft = dpToPx(priceBox.context, -1)
            paddingLeft = dpToPx(priceBox.context, 3)
            paddingRight = dpToPx(priceBox.context, 3)
            width = dpToPx(priceBox.context, 48)
        }
        val labelStyle = LabelStyle
        val style2 = labelStyle.fontNumericBold
                .merge(labelStyle.primaryInvert)
        val style1 = styleOfAll(labelStyle.size9, style2);
        val style = styleOfAll(labelStyle.size5, labelStyle.default, style1)
        val label: TextView = AppCompatTextView(ViewBuilder.contextOf(priceBox))
        label.yogaNode.flattenAllowed = true
        label.applyStyle(style)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.mergeStyleWith {
            marginTop = dpToPx(label.context, -1)
            gravity = Gravity.CENTER
        }
        label.setAutoResizeEnable(true)
        // When the formatter needs a fallback string, it gets code, or the shared placeholder if
        // code is null.
        priceSubject
                .symbolPriceFormat(
                        symbol = stock,
                        fractionType = FractionType.VARIABLE,
                        defaultString = code ?: RxPlaceholder.INSTANCE.placeholder
                ).subscribe(RxTextView.text(label))
        ViewBuilder.addView(priceBox, label)
        ViewBuilder.addView(row, priceBox)
        ViewBuilder.addView(container, row)

        arrowView = row
        // The height uses textSize as it is, without dpToPx, while the width is 62 dp. That leaves
        // 5 dp beyond the 10 dp arrow plus the 48 dp box, minus the 1 dp overlap.
        container.mergeStyleWith {
            height = this@BoardEntryArrowView.textSize
            width = dpToPx(container.context, 62)
        }

        // Remember the arrow's laid-out position once, so later offsets are applied relative to it
        container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself before capturing, so the origin is recorded only
                // once. Without this, later layouts after updateArrowPosition moves the row would
                // store the shifted position, and offsets would pile up.
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                arrowPosition = Pair(arrowView.x, arrowView.y)
            }
        })
        ViewBuilder.addView(ui, container)
        return container
    }

    /**
     * Each offset is applied from the stored origin, not from the current position, so repeated
     * calls do not accumulate. For example, with origin (4, 0), offset (2, -1) and a density of 2,
     * the row moves to (8, -2). A null offset puts the row back at the origin.
     */
    fun updateArrowPosition(offset: Pair<Int, Int>?) {
        arrowPosition?.let {
            if (offset == null) {
                arrowView.x = it.first
                arrowView.y = it.second
            } else {
                arrowView.x = it.first + dpToPx(arrowView.context, offset.first)
                arrowView.y = it.second + dpToPx(arrowView.context, offset.second)
            }
        }
    }

    private class ArrowShapeView(ctx: Context,
                                 private val color: Int,
                                 private val width: Int,
                                 private val height: Int) : View(ctx) {

        private val paint = Paint()
        private val path = Path()

        init {
            yogaNode.flattenAllowed = true
            paint.color = getColorFromTheme(context, color)
            paint.style = Paint.Style.FILL
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // These locals shadow the dp fields and are converted to pixels again on every draw.
            val width = dpToPx(context, this.width).toFloat()
            val height = dpToPx(context, this.height).toFloat()
            // Arrow head pointing left with a rounded tip at the vertical middle
            path.reset()
            path.moveTo(width, height)
            // Traced at density 1 (10 by 16 px), the path runs from (10, 16) to (2, 9.6), curves
            // through control point (0, 8) to (2, 6.4), and ends at (10, 0). The fill closes the
            // shape back to the start along the right edge.
            path.lineTo((1 - 0.8F) * width, (1 - 0.8F / 2) * height)
            path.quadTo(0F, height / 2, (1 - 0.8F) * width, height * 0.8F / 2)
            path.lineTo(width, 0F)

            canvas?.drawPath(path, paint)
        }
    }
}
