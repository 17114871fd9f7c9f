/*
 * Builds a two-row market symbol header whose labels, flag image and price-change views are driven
 * by Rx streams from a MarketSymbolInfoViewModel. createView creates a Yoga root and fills it by
 * calling layoutUpperRow, then layoutUnderRow, so the upper row always comes first. The upper row
 * holds the country flag, the symbol name, the delay type and the last price time. The lower row
 * holds a subclass-supplied content slot, a PriceChangeTextView and a column of change values from
 * the overridable layoutUnderRowChangeInfo. Every subscription made while building is added to one
 * shared CompositeDisposable.
 */
package jp.ne.alravel.varadero.view.components.market

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import java.util.Date
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.rx.bindPriceChangeRatio
import jp.ne.alravel.varadero.extensions.rx.bindSymbolPriceChange
import jp.ne.alravel.varadero.extensions.rx.countryFlagDrawable
import jp.ne.alravel.varadero.extensions.rx.dateFormat
import jp.ne.alravel.varadero.extensions.rx.isShowPriceLastTime
import jp.ne.alravel.varadero.extensions.rx.priceLastTime
import jp.ne.alravel.varadero.extensions.rx.symbolName
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.view.components.PriceChangeTextView
import jp.ne.alravel.varadero.view.components.symbolprice.status
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginBottom
import simplex.laguna.ui.extensions.applyMarginTop
import simplex.laguna.ui.extensions.applyPaddingRight
import simplex.laguna.ui.extensions.applyPaddingTop
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.RowContainer

/**
 * Generic over the view model type, so subclasses can reach their own view model members through
 * vm when they implement layoutContent.
 */
abstract class MarketSymbolInfoUI<T : MarketSymbolInfoViewModel>(
    val vm: T
) : ViewProvider<BaseLGView>, DisposeBagHolder {

    /**
     * Holds every binding made while the views are built; calling createView again adds a second
     * set of subscriptions to the same bag.
     */
    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Returns the configured root only after it has been added to the host's parent through
     * ViewBuilder.addView in the also block.
     */
    override fun createView(ui: UiHost<out BaseLGView>): View {
        return YogaLayout(ViewBuilder.contextOf(ui)).apply {
            // Allows Yoga to flatten this node into its parent; every container and label below
            // sets the same flag.
            getYogaNode().flattenAllowed = true
            mergeStyle(null)
            applyPaddingTop(context.dp(10))
            // Right padding only; the left edge is set by the children, such as the flag's own
            // width and margin.
            applyPaddingRight(context.dp(VNViewStyle.margin))

            layoutUpperRow()
            layoutUnderRow()
        }.also { ViewBuilder.addView(ui, it) }
    }

    /**
     * Lays out fixed-width columns in one centered row: a 35 dp flag plus 8 dp margin, the name, a
     * 60 dp delay column and an 85 dp time column.
     */
    fun ViewManager.layoutUpperRow() {
        RowContainer(ViewBuilder.contextOf(this)).apply {
            getYogaNode().flattenAllowed = true
            mergeStyle(null)
            mergeStyleWith {
                setAlignItems(YogaAlign.CENTER)
            }

            ImageViewContainer(ViewBuilder.contextOf(this),
                ImageResourceModel(),
                ImageView.ScaleType.FIT_CENTER).apply {

                getYogaNode().flattenAllowed = true
                mergeStyle(null)
                mergeStyleWith {
                    setWidth(it.dp(35))
                    setHeight(it.dp(25))
                    setMarginRight(this@apply.context.dp(8))
                }

                // The flag source is taken from this UI's view model through the qualified
                // receiver, then bound into the image container's resource.
                this@MarketSymbolInfoUI.vm.symbolSubject.countryFlagDrawable().bindTo(vm.imageResource)
                    .addTo(disposable)
            }.also { ViewBuilder.addView(this, it) }

            ColumnView(ViewBuilder.contextOf(this)).apply {
                getYogaNode().flattenAllowed = true
                mergeStyle(null)

                AppCompatTextView(ViewBuilder.contextOf(this)).apply {
                    getYogaNode().flattenAllowed = true
                    // The inner styleOfAll adds size7 and bold on top of the size5 default for the
                    // name label.
                    mergeStyle(styleOfAll(LabelStyle.size5,
                        LabelStyle.default,
                        styleOfAll(LabelStyle.size7, LabelStyle.fontBold)))
                    setHorizontalScrollBarEnabled(false)
                    setVerticalScrollBarEnabled(false)
                    mergeStyleWith {
                        setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                    }
                    // Lets the name shrink to fit, because the columns beside it have fixed
                    // widths.
                    setAutoResizeEnable(true)

                    // The symbol name goes through mapDefault before reaching the text consumer,
                    // so an absent name still yields a text value.
                    vm.symbolSubject.symbolName()
                        .mapDefault()
                        .subscribe(text())
                        .addTo(disposable)
                }.also { ViewBuilder.addView(this, it) }
            }.also { ViewBuilder.addView(this, it) }

            YogaLayout(ViewBuilder.contextOf(this)).apply {
                getYogaNode().flattenAllowed = true
                mergeStyle(null)
                mergeStyleWith {
                    setWidth(this@apply.context.dp(60))
                    // The gap between the delay and time columns comes from a dimension resource,
                    // not a fixed dp value.
                    setMarginRight(this@apply.context.dimen(R.dimen.lg_view_margin))
                }

                AppCompatTextView(ViewBuilder.contextOf(this)).apply {
                    getYogaNode().flattenAllowed = true
                    mergeStyle(styleOfAll(LabelStyle.size5,
                        LabelStyle.default,
                        styleOfAll(LabelStyle.size8, null)))
                    setHorizontalScrollBarEnabled(false)
                    setVerticalScrollBarEnabled(false)
                    mergeStyleWith {
                        setColorAttr(R.attr.lg_color_text_light)
                        setGravity(Gravity.END)
                    }

                    // Each DelayType emitted is turned into display text by DelayTextMapper, using
                    // this label's context.
                    vm.delayTypeSubject
                        .map(DelayTextMapper(this))
                        .subscribe(text())
                        .addTo(disposable)
                }.also { ViewBuilder.addView(this, it) }
            }.also { ViewBuilder.addView(this, it) }

            YogaLayout(ViewBuilder.contextOf(this)).apply {
                getYogaNode().flattenAllowed = true
                mergeStyle(null)
                mergeStyleWith {
                    setWidth(this@apply.context.dp(85))
                }

                AppCompatTextView(ViewBuilder.contextOf(this)).apply {
                    getYogaNode().flattenAllowed = true
                    mergeStyle(styleOfAll(LabelStyle.size5,
                        LabelStyle.default,
                        styleOfAll(LabelStyle.size8, LabelStyle.number.merge(null))))
                    setHorizontalScrollBarEnabled(false)
                    setVerticalScrollBarEnabled(false)

                    // The cast yields null for any symbol that is not a MarketIndex; dateFormat
                    // then derives the format pair from that optional.
                    val format = vm.symbolSubject.mapOptional { it as? MarketIndex }.dateFormat()
                    // With withLatestFrom, text updates only when a new last-price time arrives
                    // and at least one format value has already been emitted; a format change
                    // alone does not redraw the label.
                    vm.priceSubject.priceLastTime().withLatestFrom(
                        format,
                        DateTextCombiner(this)
                    ).subscribe(text()).addTo(disposable)

                    // The time label's Yoga visibility follows isShowPriceLastTime, with true
                    // passed to mapDefault as the fallback.
                    vm.priceSubject.isShowPriceLastTime()
                        .mapDefault(true)
                        .subscribe(yogaVisibility())
                        .addTo(disposable)
                }.also { ViewBuilder.addView(this, it) }
            }.also { ViewBuilder.addView(this, it) }
        }.also { ViewBuilder.addView(this, it) }
    }

    /**
     * Subclasses put their own views in the flex-growing slot at the left of the lower row.
     */
    abstract fun ViewManager.layoutContent()

    // region Nested class in 'layoutUpperRow'

    private class DelayTextMapper(private val view: TextView) : Function<DelayType, String> {

        // Uses the view's context so toEnumString can look up localized text.
        override fun apply(it: DelayType): String {
            return it.toEnumString(view.context)
        }
    }

    // Formats the last price time; falls back to the message resource when formatting gives null
    private class DateTextCombiner(private val view: TextView) : BiFunction<Any, Any, String> {
        /**
         * Expects t to be an RxOptional holding a Date or null, and u to be a Pair of
         * DateFormatType and string resource id; any other shape throws ClassCastException during
         * the cast.
         */
        override fun apply(t: Any, u: Any): String {
            val pair = u as Pair<*, *>
            val optional = t as RxOptional<*>
            return DateFormats.formatDate(optional.value as Date?,
                pair.first as DateFormatType,
                view.context) ?: view.context.getString(pair.second as Int)
        }
    }

    // endregion

    fun ViewManager.layoutUnderRow() {
        // The lower row is the vertically centered counterpart of the upper row.
        RowContainer(ViewBuilder.contextOf(this)).apply {
            getYogaNode().flattenAllowed = true
            mergeStyle(null)
            mergeStyleWith {
                setAlignItems(YogaAlign.CENTER)
            }

            // content layout with a view that should be overridden
            YogaLayout(ViewBuilder.contextOf(this)).apply {
                getYogaNode().flattenAllowed = true
                mergeStyle(null)
                // setFlexGrow makes the content slot take whatever width is left after the 76 dp
                // change column and the PriceChangeTextView.
                setFlexGrow()
                // Called while the slot is the receiver, so the views made by the subclass are
                // added inside this slot.
                layoutContent()
            }.also { ViewBuilder.addView(this, it) }

            PriceChangeTextView(ViewBuilder.contextOf(this)).apply {
                getYogaNode().flattenAllowed = true
                mergeStyle(null)
                // The 3 dp top margin offsets the price-change view within the centered row.
                applyMarginTop(context.dp(3))
                // The update subject is taken from this UI's view model through the qualified
                // receiver, while vm.status resolves against the nearest receiver that has a
                // vm, as with the flag image above.
                this@MarketSymbolInfoUI.vm.priceUpdateSubject.status().bindTo(vm.status).addTo(disposable)
            }.also { ViewBuilder.addView(this, it) }

            YogaLayout(ViewBuilder.contextOf(this)).apply {
                getYogaNode().flattenAllowed = true
                mergeStyle(null)
                mergeStyleWith {
                    // Fixed 76 dp width with FLEX_END justification pushes the change values to
                    // the end of this column.
                    setWidth(this@apply.context.dp(76))
                    setJustifyContent(YogaJustify.FLEX_END)
                }

                // Subclasses may override this to replace the two change labels; the bottom margin
                // below is applied to the column either way.
                layoutUnderRowChangeInfo()
                // Applied after the children are added and sets the 10 dp bottom spacing of the
                // whole header.
                applyMarginBottom(context.dp(10))
            }.also { ViewBuilder.addView(this, it) }
        }.also { ViewBuilder.addView(this, it) }
    }

    open fun ViewManager.layoutUnderRowChangeInfo() {
        // LabelStyle.run brings size5, default, size7 and number into scope without qualification.
        LabelStyle.run {
            // The qualified receiver is needed because this inside apply is the text view, not the
            // column that should receive it.
            AppCompatTextView(ViewBuilder.contextOf(this@layoutUnderRowChangeInfo)).apply {
                getYogaNode().flattenAllowed = true
                mergeStyle(styleOfAll(size5, default, styleOfAll(size7, number)))
                setHorizontalScrollBarEnabled(false)
                setVerticalScrollBarEnabled(false)
                setAutoResizeEnable(true)

                // The absolute change binding also receives symbolSubject, so it can use the
                // current symbol along with the price.
                vm.priceSubject.bindSymbolPriceChange(this,
                    vm.symbolSubject).addTo(disposable)
            }.also { ViewBuilder.addView(this@layoutUnderRowChangeInfo, it) }

            AppCompatTextView(ViewBuilder.contextOf(this@layoutUnderRowChangeInfo)).apply {
                getYogaNode().flattenAllowed = true
                mergeStyle(styleOfAll(size5, default, styleOfAll(size7, number)))
                setHorizontalScrollBarEnabled(false)
                setVerticalScrollBarEnabled(false)
                setAutoResizeEnable(true)

                // The second label shows the change ratio from the same price stream, using the
                // same numeric style as the line above.
                vm.priceSubject.bindPriceChangeRatio(this).addTo(disposable)
            }.also { ViewBuilder.addView(this@layoutUnderRowChangeInfo, it) }
        }
    }

}
