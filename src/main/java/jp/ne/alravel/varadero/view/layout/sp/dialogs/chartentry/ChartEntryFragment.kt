/*
 * Builds a semi-modal sheet for picking order prices on a chart. It stacks a stock info block, a
 * chart header with an OHLC readout, an interval selector and a help button, an embedded chart
 * with a coach mark and a loading overlay, and a row of price, trigger and reserved-price cells.
 * onCreate reads router parameters into the ChartEntryViewModel's order form, and the view model's
 * chartViewModel is handed both to the embedded chart fragment and to the value row. View bindings
 * live in destroyViewDisposables, while onResume starts price and chart polling under
 * pauseSubscription. OK is passed to the base class only after the view model validates.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.os.Bundle
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.globalLayouts
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.extensions.rx.stockPriceFormat
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.getAppThemeColor
import jp.ne.alravel.varadero.models.extensions.lastClose
import jp.ne.alravel.varadero.utils.LocalizedStrings
import jp.ne.alravel.varadero.view.chart.ChartFragment
import jp.ne.alravel.varadero.view.chart.DefaultPharosConfig
import jp.ne.alravel.varadero.view.chart.entry.ChartEntryContentFragment
import jp.ne.alravel.varadero.view.chart.entry.buySell
import jp.ne.alravel.varadero.view.chart.entry.normalPrice
import jp.ne.alravel.varadero.view.chart.entry.priceType
import jp.ne.alravel.varadero.view.chart.entry.stopPrice
import jp.ne.alravel.varadero.view.chart.entry.triggerPrice
import jp.ne.alravel.varadero.view.chart.entryConfig
import jp.ne.alravel.varadero.view.components.ChartOHLCViewUI
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.components.stockinfo.StockInfoUI
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import java.math.BigDecimal
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode as nodeOf
import simplex.laguna.ui.extensions.applyThinBorders
import simplex.laguna.ui.extensions.enableAutoResize
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.lgViewId
import simplex.laguna.ui.extensions.putArgument
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.weight
import simplex.laguna.ui.util.ViewBuilder as ViewInternals
import simplex.laguna.ui.mixin.EmbedFragmentHost
import simplex.laguna.ui.mixin.EmbedFragmentMixin
import simplex.laguna.ui.mixin.useEmbedFragmentMixin
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.Align
import simplex.laguna.ui.style.Dp
import simplex.laguna.ui.style.LGColor
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ButtonView
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowLayout
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.selectRow
import simplex.laguna.ui.views.selectDialog
import simplex.laguna.ui.style.setVerticalAlignEq
import simplex.laguna.ui.style.extend
import simplex.laguna.ui.style.styles.AlignEnd
import simplex.laguna.ui.style.styles.Base
import simplex.laguna.ui.style.styles.BaseColor
import simplex.laguna.ui.style.styles.Body
import simplex.laguna.ui.style.styles.HorizontalMain
import simplex.laguna.ui.style.styles.HorizontalMainRemaining
import jp.ne.alravel.varadero.view.components.stockinfo.viewModel
import jp.ne.alravel.varadero.view.components.stockinfo.updateStockPrice
import androidx.fragment.app.Fragment
import simplex.laguna.ui.mixin.EmbedFragmentHost.EmbedFragmentHostDefaults
import simplex.laguna.ui.mixin.embedFragment

/**
 * A dismissible bottom sheet that also hosts embedded fragments through EmbedFragmentHost. It
 * implements ResultHandler, so it can take results from the interval select dialog it opens.
 */
class ChartEntryFragment: ProjectSemiModalFragment(),
    EmbedFragmentHost,
    ResultHandler {

    /**
     * Created per fragment through Kodein's newInstance, with its single constructor argument
     * resolved by instance(). Every layout method and lifecycle hook below reads its streams from
     * this object.
     */
    val vm: ChartEntryViewModel by newInstance { ChartEntryViewModel(instance()) }

    /**
     * Declared lateinit, so reading it before the mixin setup in onLoadState assigns it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var embedFragmentMixin: EmbedFragmentMixin

    /**
     * Also lateinit. The polling calls in onResume and the bindToPollingError binding run after
     * onLoadState, which calls usePollingSubscriberMixin.
     */
    override lateinit var pollingSubscriberMixin: PollingErrorMixin

    /**
     * Lazy, so it is built on the first failed OK tap, from the validator of the already-created
     * view model.
     */
    val validationErrorHandler: ValidationErrorHandler by lazy {
        ValidationErrorHandler(vm.validator)
    }

    /**
     * Sheet settings applied at construction, before any base-class layout runs: a 47 dp bottom
     * margin, dismissal allowed, and the cancel string on the clear button.
     */
    init {
        bottomMarginDp = 47f
        isDismissible = true
        clearButtonLabel = R.string.lg_ui_common_cancel
    }

    /**
     * Style rules held once in the companion object and shared by every instance of this sheet.
     * Each layout call below merges them into fresh views.
     */
    companion object {
        /**
         * Background and 30 dp minimum height for each value cell (price, trigger, reserved),
         * which wrap their content.
         */
        private val selectedValueCellStyle = StyleRule<ColumnView> {
            layoutWrap()
            alignSelfEqAlignItem()
            backgroundColorResource = R.color.theme_bg
            minHeight = Dp(deu = 30)
        }

        /**
         * Label look for the name and value texts in a cell: vertically centred, 30 dp tall, with
         * 5 dp to the right.
         */
        private val selectedValueLabelStyle = StyleRule<TextView> {
            textColor = LGColor.text
            minHeight = Dp(deu = 30)
            setVerticalAlignEq(Align.MIDDLE)
            marginRight = Dp(deu = 5)
        }

        /**
         * Square-ish price-type button: layoutWrapOrDivide(2f) sizes it, and its content is
         * centred both ways at 30 dp minimum height.
         */
        private val marketPriceButtonStyle = StyleRule<ButtonView> {
            textViewStyle()
            backgroundColorResource = R.color.theme_bg
            layoutWrapOrDivide(2f)
            minHeight = Dp(deu = 30)
            setVerticalAlignEq(Align.MIDDLE)
            setHorizontalAlignEq(Align.MIDDLE)
        }

        /**
         * Icon text style using the limit-price glyph at 18 sp.
         */
        private val marketPriceButtonIconStyle = StyleRule<TextView> {
            textColor = LGColor.textHint
            setLGText(null, 18f, VaraderoFontIcons.Icon.VR_LIMIT_PRICE, R.color.button_text_primary)
        }
    }

    /**
     * The sheet asks for all the height it may use, so the chart below can grow into whatever the
     * other rows leave.
     */
    override val contentHeight: Int
        get() = availableHeight

    /**
     * The payload the base sheet hands on when OK goes through comes straight from the view model.
     */
    override val confirmPayload get() = vm.confirmPayload

    /**
     * Header holding only the swipe bar. Like every container here, it is added to its ViewManager
     * parent before it is returned.
     */
    override fun ViewManager.layoutHeader(): YogaLayout {
        val header = YogaLayout(ViewInternals.getContext(this))
        nodeOf(header).flattenAllowed = true
        header.mergeStyle(null)
        header.layoutSwipeBar()
        ViewInternals.addView(this, header)
        return header
    }

    /**
     * Builds the body from top to bottom: stock info, chart header, chart, value row. The call
     * order fixes the vertical order, because each helper appends to content.
     */
    override fun ViewManager.layoutContentView(): YogaLayout {
        val content = YogaLayout(ViewInternals.getContext(this))
        nodeOf(content).flattenAllowed = true
        content.mergeStyle(null)
        content.expand()

        // The stock info block is fed by two streams. vm.stock goes straight into its view model,
        // and vm.stockPrice is unwrapped and passed to updateStockPrice. Both subscriptions end
        // with the view.
        val stockInfo = UiHostView(ViewInternals.getContext(content), StockInfoUI())
        nodeOf(stockInfo).flattenAllowed = true
        stockInfo.applyThinBorders()
        vm.stock.subscribe(stockInfo.ui.viewModel.stock::onNext).addTo(destroyViewDisposables)
        vm.stockPrice.unwrap().subscribe(stockInfo.ui.viewModel::updateStockPrice).addTo(destroyViewDisposables)
        ViewInternals.addView(content, stockInfo)

        content.layoutChartHeader()
        content.layoutChart()
        content.layoutValues()
        ViewInternals.addView(this, content)
        return content
    }

    /**
     * Lays out the row of up to three value cells. Each cell's visibility comes from its own
     * chartViewModel flag, so any mix of price, trigger and reserved can appear for a given order
     * condition.
     */
    private fun ViewManager.layoutValues() {
        // Fixes the decimal handling of all three displayed prices to VARIABLE for
        // stockPriceFormat.
        val fractionType = FractionType.VARIABLE

        val valuesRow = FlexRowLayout(ViewInternals.getContext(this))
        nodeOf(valuesRow).flattenAllowed = true
        valuesRow.mergeStyle(null)

        val cellStyle = StyleRule(SelectedValueCellStyle)
        val labelStyle = selectedValueLabelStyle

        // Price
        val priceCell = ColumnView(ViewInternals.getContext(valuesRow))
        nodeOf(priceCell).flattenAllowed = true
        priceCell.mergeStyle(cellStyle)
        priceCell.mergeStyleWith { minHeight = Dp(deu = 30) }
        // The whole price cell, button included, is removed from layout by yogaVisibility when
        // priceVisible emits false.
        vm.chartViewModel.priceVisible.subscribe(priceCell.yogaVisibility()).addTo(destroyViewDisposables)

        val priceColumn = ColumnView(ViewInternals.getContext(priceCell))
        nodeOf(priceColumn).flattenAllowed = true
        priceColumn.mergeStyle(null)

        val priceLabelStyle = mergeStyleRules(
            LabelStyle.Base, LabelStyle.BaseColor,
            mergeStyleRules(LabelStyle.HorizontalMain, labelStyle)
        )
        val priceLabel = AppCompatTextView(ViewInternals.getContext(priceColumn))
        nodeOf(priceLabel).flattenAllowed = true
        priceLabel.mergeStyle(priceLabelStyle)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.setText(R.string.chart_entry_label_price)
        priceLabel.enableAutoResize(true)
        ViewInternals.addView(priceColumn, priceLabel)

        val priceValueStyle = mergeStyleRules(
            LabelStyle.Base, LabelStyle.BaseColor,
            mergeStyleRules(LabelStyle.HorizontalMainRemaining, labelStyle.extend(LabelStyle.AlignEnd))
        )
        val priceValue = AppCompatTextView(ViewInternals.getContext(priceColumn))
        nodeOf(priceValue).flattenAllowed = true
        priceValue.mergeStyle(priceValueStyle)
        priceValue.isHorizontalScrollBarEnabled = false
        priceValue.isVerticalScrollBarEnabled = false
        priceValue.enableAutoResize(true)
        // The current price is formatted using the stock's own formatting rules, taken from
        // vm.stock.
        val formattedPrice = vm.chartViewModel.currentPrice.stockPriceFormat(vm.stock, fractionType = fractionType)
        // When isMarketPrice is true, the market-price label replaces the number. combineLatest
        // waits until both streams have emitted once, and afterwards re-evaluates on either
        // change.
        val priceText = Observables.combineLatest(vm.chartViewModel.isMarketPrice, formattedPrice)
            .map { (isMarketPrice, price) ->
                if (isMarketPrice) priceValue.context.getString(R.string.chart_entry_label_market_price) else price
            }
        // Nothing is shown until the first global layout pass and a price have both arrived. After
        // that, each new price text is written (not every layout pass: setText lays out again).
        Observables.combineLatest(priceValue.globalLayouts().take(1L), priceText) { _, text -> text }
            .subscribe(priceValue.text())
            .addTo(destroyViewDisposables)
        ViewInternals.addView(priceColumn, priceValue)
        ViewInternals.addView(priceCell, priceColumn)

        val marketPriceStyle = marketPriceButtonStyle
        val priceTypeButton = ButtonView(ViewInternals.getContext(priceCell))
        nodeOf(priceTypeButton).flattenAllowed = true
        priceTypeButton.mergeStyle(marketPriceStyle)
        // The price-type toggle is shown only while the chart view model reports enabled.
        vm.chartViewModel.enabled.subscribe(priceTypeButton.yogaVisibility()).addTo(destroyViewDisposables)

        val limitPriceIcon = VaraderoFontIcons.Icon.VR_LIMIT_PRICE
        val limitPriceIconName = limitPriceIcon.name
        val limitPriceIconStyle = mergeStyleRules(LabelStyle.Base, LabelStyle.BaseColor, null)
        val limitPriceIconView = AppCompatTextView(ViewInternals.getContext(priceTypeButton))
        nodeOf(limitPriceIconView).flattenAllowed = true
        limitPriceIconView.mergeStyle(limitPriceIconStyle)
        limitPriceIconView.isHorizontalScrollBarEnabled = false
        limitPriceIconView.isVerticalScrollBarEnabled = false
        limitPriceIconView.mergeStyleWith { limitPriceIconView.textSize = 20f }
        // The limit icon is visible while isMarketPrice is true, and the market icon below is
        // visible while it is false, so exactly one glyph shows at a time.
        vm.chartViewModel.isMarketPrice.subscribe(limitPriceIconView.yogaVisibility()).addTo(destroyViewDisposables)
        ViewInternals.addView(priceTypeButton, limitPriceIconView)
        // Iconics resolves the text "{name}" to the font glyph. The name is the enum constant's
        // name, so renaming the constant changes the lookup key.
        limitPriceIconView.setIconicsText("{$limitPriceIconName}")

        val marketPriceIcon = VaraderoFontIcons.Icon.VR_MARKET_PRICE
        val marketPriceIconName = marketPriceIcon.name
        val marketPriceIconStyle = mergeStyleRules(LabelStyle.Base, LabelStyle.BaseColor, null)
        val marketPriceIconView = AppCompatTextView(ViewInternals.getContext(priceTypeButton))
        nodeOf(marketPriceIconView).flattenAllowed = true
        marketPriceIconView.mergeStyle(marketPriceIconStyle)
        marketPriceIconView.isHorizontalScrollBarEnabled = false
        marketPriceIconView.isVerticalScrollBarEnabled = false
        marketPriceIconView.mergeStyleWith { marketPriceIconView.textSize = 20f }
        vm.chartViewModel.isMarketPrice.not().subscribe(marketPriceIconView.yogaVisibility()).addTo(destroyViewDisposables)
        ViewInternals.addView(priceTypeButton, marketPriceIconView)
        marketPriceIconView.setIconicsText("{$marketPriceIconName}")

        // exclusiveOnClick guards the tap, and the toggle itself is left to the chart view model.
        // The label and icons update only through the isMarketPrice stream.
        priceTypeButton.exclusiveOnClick {
            vm.chartViewModel.onTapMarketPrice()
        }
        ViewInternals.addView(priceCell, priceTypeButton)
        ViewInternals.addView(valuesRow, priceCell)

        // Trigger
        val triggerCell = ColumnView(ViewInternals.getContext(valuesRow))
        nodeOf(triggerCell).flattenAllowed = true
        triggerCell.mergeStyle(cellStyle)
        triggerCell.mergeStyleWith { minHeight = Dp(deu = 30) }
        // The trigger cell appears only when triggerVisible is true.
        vm.chartViewModel.triggerVisible.subscribe(triggerCell.yogaVisibility()).addTo(destroyViewDisposables)

        val triggerColumn = ColumnView(ViewInternals.getContext(triggerCell))
        nodeOf(triggerColumn).flattenAllowed = true
        triggerColumn.mergeStyle(null)

        val triggerLabelStyle = mergeStyleRules(
            LabelStyle.Base, LabelStyle.BaseColor,
            mergeStyleRules(LabelStyle.HorizontalMain, labelStyle)
        )
        val triggerLabel = AppCompatTextView(ViewInternals.getContext(triggerColumn))
        nodeOf(triggerLabel).flattenAllowed = true
        triggerLabel.mergeStyle(triggerLabelStyle)
        triggerLabel.isHorizontalScrollBarEnabled = false
        triggerLabel.isVerticalScrollBarEnabled = false
        triggerLabel.setText(R.string.chart_entry_label_trigger)
        triggerLabel.enableAutoResize(true)
        ViewInternals.addView(triggerColumn, triggerLabel)

        val triggerValueStyle = mergeStyleRules(
            LabelStyle.Base, LabelStyle.BaseColor,
            mergeStyleRules(LabelStyle.HorizontalMainRemaining, labelStyle.extend(LabelStyle.AlignEnd))
        )
        val triggerValue = AppCompatTextView(ViewInternals.getContext(triggerColumn))
        nodeOf(triggerValue).flattenAllowed = true
        triggerValue.mergeStyle(triggerValueStyle)
        triggerValue.isHorizontalScrollBarEnabled = false
        triggerValue.isVerticalScrollBarEnabled = false
        triggerValue.enableAutoResize(true)
        // Unlike the price and reserved cells, the trigger text is bound through textWithLayout,
        // with no wait for a first layout pass and no market-price substitution.
        vm.chartViewModel.triggerPrice.stockPriceFormat(vm.stock, fractionType = fractionType)
            .subscribe(triggerValue.textWithLayout())
            .addTo(destroyViewDisposables)
        ViewInternals.addView(triggerColumn, triggerValue)
        ViewInternals.addView(triggerCell, triggerColumn)
        ViewInternals.addView(valuesRow, triggerCell)

        // Reserved price
        val reservedCell = ColumnView(ViewInternals.getContext(valuesRow))
        nodeOf(reservedCell).flattenAllowed = true
        reservedCell.mergeStyle(cellStyle)
        reservedCell.mergeStyleWith { minHeight = Dp(deu = 30) }
        // The reserved cell follows reservedVisible, which is independent of the price cell's
        // flag.
        vm.chartViewModel.reservedVisible.subscribe(reservedCell.yogaVisibility()).addTo(destroyViewDisposables)

        val reservedColumn = ColumnView(ViewInternals.getContext(reservedCell))
        nodeOf(reservedColumn).flattenAllowed = true
        reservedColumn.mergeStyle(null)

        val reservedLabelStyle = mergeStyleRules(
            LabelStyle.Base, LabelStyle.BaseColor,
            mergeStyleRules(LabelStyle.HorizontalMain, labelStyle)
        )
        val reservedLabel = AppCompatTextView(ViewInternals.getContext(reservedColumn))
        nodeOf(reservedLabel).flattenAllowed = true
        reservedLabel.mergeStyle(reservedLabelStyle)
        reservedLabel.isHorizontalScrollBarEnabled = false
        reservedLabel.isVerticalScrollBarEnabled = false
        reservedLabel.setText(R.string.chart_entry_label_reserved)
        reservedLabel.enableAutoResize(true)
        ViewInternals.addView(reservedColumn, reservedLabel)

        val reservedValueStyle = mergeStyleRules(
            LabelStyle.Base, LabelStyle.BaseColor,
            mergeStyleRules(LabelStyle.HorizontalMainRemaining, labelStyle.extend(LabelStyle.AlignEnd))
        )
        val reservedValue = AppCompatTextView(ViewInternals.getContext(reservedColumn))
        nodeOf(reservedValue).flattenAllowed = true
        reservedValue.mergeStyle(reservedValueStyle)
        reservedValue.isHorizontalScrollBarEnabled = false
        reservedValue.isVerticalScrollBarEnabled = false
        reservedValue.enableAutoResize(true)
        val formattedReservedPrice = vm.chartViewModel.reservedPrice.stockPriceFormat(vm.stock, fractionType = fractionType)
        // Same substitution as the price cell, driven by isMarketReservedPrice. For example, if it
        // is true the cell reads the market-price label whatever reservedPrice holds.
        val reservedText = Observables.combineLatest(vm.chartViewModel.isMarketReservedPrice, formattedReservedPrice)
            .map { (isMarketReservedPrice, price) ->
                if (isMarketReservedPrice) reservedValue.context.getString(R.string.chart_entry_label_market_price) else price
            }
        // As with the price value, no text is written until the first global layout and a reserved
        // text have both arrived. After that, each new text is written directly.
        Observables.combineLatest(reservedValue.globalLayouts().take(1L), reservedText) { _, text -> text }
            .subscribe(reservedValue.text())
            .addTo(destroyViewDisposables)
        ViewInternals.addView(reservedColumn, reservedValue)
        ViewInternals.addView(reservedCell, reservedColumn)

        val reservedTypeButton = ButtonView(ViewInternals.getContext(reservedCell))
        nodeOf(reservedTypeButton).flattenAllowed = true
        reservedTypeButton.mergeStyle(marketPriceStyle)

        val reservedLimitIconName = limitPriceIcon.name
        val reservedLimitIconStyle = mergeStyleRules(LabelStyle.Base, LabelStyle.BaseColor, null)
        val reservedLimitIconView = AppCompatTextView(ViewInternals.getContext(reservedTypeButton))
        nodeOf(reservedLimitIconView).flattenAllowed = true
        reservedLimitIconView.mergeStyle(reservedLimitIconStyle)
        reservedLimitIconView.isHorizontalScrollBarEnabled = false
        reservedLimitIconView.isVerticalScrollBarEnabled = false
        reservedLimitIconView.mergeStyleWith { reservedLimitIconView.textSize = 20f }
        // Icon visibility mirrors the price button, keyed on isMarketReservedPrice instead of
        // isMarketPrice.
        vm.chartViewModel.isMarketReservedPrice.subscribe(reservedLimitIconView.yogaVisibility()).addTo(destroyViewDisposables)
        ViewInternals.addView(reservedTypeButton, reservedLimitIconView)
        reservedLimitIconView.setIconicsText("{$reservedLimitIconName}")

        val reservedMarketIconName = marketPriceIcon.name
        val reservedMarketIconStyle = mergeStyleRules(LabelStyle.Base, LabelStyle.BaseColor, null)
        val reservedMarketIconView = AppCompatTextView(ViewInternals.getContext(reservedTypeButton))
        nodeOf(reservedMarketIconView).flattenAllowed = true
        reservedMarketIconView.mergeStyle(reservedMarketIconStyle)
        reservedMarketIconView.isHorizontalScrollBarEnabled = false
        reservedMarketIconView.isVerticalScrollBarEnabled = false
        reservedMarketIconView.mergeStyleWith { reservedMarketIconView.textSize = 20f }
        vm.chartViewModel.isMarketReservedPrice.not().subscribe(reservedMarketIconView.yogaVisibility()).addTo(destroyViewDisposables)
        ViewInternals.addView(reservedTypeButton, reservedMarketIconView)
        reservedMarketIconView.setIconicsText("{$reservedMarketIconName}")

        reservedTypeButton.exclusiveOnClick {
            vm.chartViewModel.onTapMarketPrice()
        }
        // The reserved-price toggle is hidden entirely when isPtsjMarketType is true, leaving the
        // reserved value as text only.
        vm.chartViewModel.isPtsjMarketType.not().subscribe(reservedTypeButton.yogaVisibility()).addTo(destroyViewDisposables)
        ViewInternals.addView(reservedCell, reservedTypeButton)
        ViewInternals.addView(valuesRow, reservedCell)
        // The row goes in after the chart, so it sits between the chart and the sheet's footer.
        ViewInternals.addView(this, valuesRow)
    }

    /**
     * Chart area: an embedded chart fragment with the coach mark on top, plus a loading overlay
     * driven by the two polling keys.
     */
    private fun ViewManager.layoutChart() {
        val chartLayout = YogaLayout(ViewInternals.getContext(this))
        nodeOf(chartLayout).flattenAllowed = true
        chartLayout.mergeStyle(null)
        // Basis 0: the chart takes the room the other rows leave, not its own height, so the values
        // row and the footer stay in the sheet.
        chartLayout.mergeStyleWith(ChartFlexGrowBasisStyle)

        // flexGrow 1 lets the fragment container fill the chart area. Its id is fixed through
        // lgViewId, so embedFragment can find the container to attach to.
        val chartGroup = YogaLayout(ViewInternals.getContext(chartLayout))
        nodeOf(chartGroup).flattenAllowed = true
        chartGroup.mergeStyle(null)
        chartGroup.mergeStyleWith { flexGrow = 1f }
        chartGroup.id = lgViewId("chartView")
        // The initializer runs on the embedded fragment. Only a ChartEntryContentFragment gets the
        // entry chart config argument and this sheet's chartViewModel, so both sides observe one
        // view model. Any other fragment type is left unconfigured.
        embedFragment(chartGroup.id, ChartEntryContentFragment::class.java) {
            val chartFragment = it as? ChartEntryContentFragment
            if (chartFragment != null) {
                chartFragment.putArgument("ChartFragment:configKey" to DefaultPharosConfig.entryConfig())
                chartFragment.viewModel = vm.chartViewModel
            }
        }
        // Added inside chartGroup after the fragment container, so it is laid out within the
        // chart's own area.
        chartGroup.layoutCoachMark()
        ViewInternals.addView(chartLayout, chartGroup)

        val loadingView = LoadingView(ViewInternals.getContext(chartLayout), LoadingViewUI())
        nodeOf(loadingView).flattenAllowed = true
        loadingView.mergeStyle(null)
        // The overlay shows while either polling key reports true. combineLatest emits nothing
        // until both keys have produced a value, so the overlay state is not touched before then.
        Observables.combineLatest(
            observe("ChartEntryFragment:pricePolling"),
            observe("ChartEntryFragment:chartPolling")
        ) { pricePolling, chartPolling -> pricePolling || chartPolling }
            .subscribe {
                loadingView.loadingVisible.onNext(it)
            }
            .addTo(destroyViewDisposables)
        ViewInternals.addView(chartLayout, loadingView)
        ViewInternals.addView(this, chartLayout)
    }

    /**
     * Header row: the OHLC readout takes weight 2, then the interval selector, then the help
     * button.
     */
    private fun ViewManager.layoutChartHeader() {
        val header = FlexRowLayout(ViewInternals.getContext(this))
        nodeOf(header).flattenAllowed = true
        header.mergeStyle(null)
        header.mergeStyleWith { minHeight = Dp(deu = 45) }

        val ohlcView = UiHostView(ViewInternals.getContext(header), ChartOHLCViewUI())
        nodeOf(ohlcView).flattenAllowed = true
        ohlcView.weight(2f)
        ohlcView.mergeStyleWith { marginRight = Dp(deu = 5) }
        // Both the symbol and the vertical-price values are relayed from the chart view model into
        // the OHLC view's own subjects.
        vm.chartViewModel.symbol.subscribe { ohlcView.ui.vm.symbol.onNext(it) }.addTo(destroyViewDisposables)
        vm.chartViewModel.verticalPrice.subscribe { ohlcView.ui.vm.chartOHLC.onNext(it) }.addTo(destroyViewDisposables)
        ViewInternals.addView(header, ohlcView)

        // The interval row is bound to vm.intervalTypes, and a tap opens
        // ProjectSingleSelectFragment as a dialog with vertical items. A change of selection is
        // picked up in onResume.
        header.selectRow(vm.intervalTypes, style = { minHeight = Dp(deu = 30) }) {
            mergeStyleWith { marginRight = Dp(deu = 5) }
            id = lgViewId("chartInterval")
            selectDialog(
                this@ChartEntryFragment, id, ProjectSingleSelectFragment::class.java,
                mapOf("isVerticalItem" to true)
            )
        }

        val helpButton = ButtonView(ViewInternals.getContext(header))
        nodeOf(helpButton).flattenAllowed = true
        helpButton.mergeStyle(null)
        helpButton.mergeStyleWith { setVerticalAlignEq(Align.MIDDLE) }

        val helpIcon = ImageViewContainer(
            ViewInternals.getContext(helpButton), ImageResourceModel(), ImageView.ScaleType.FIT_CENTER
        )
        nodeOf(helpIcon).flattenAllowed = true
        helpIcon.mergeStyle(null)
        // The icon is made non-clickable, so taps reach the surrounding help button.
        helpIcon.mergeStyleWith { helpIcon.isClickable = false }
        // A `when` used as an expression must be exhaustive. Adding a theme constant therefore
        // fails compilation here until it gets an icon.
        val helpIconResource = when (ApplicationProperty.appThemeColor) {
            AppThemeColorType.LIGHT -> R.drawable.ic_help_light
            AppThemeColorType.DARK -> R.drawable.ic_help_dark
        }
        helpIcon.vm.imageResource.onNextOptional(helpIconResource)
        ViewInternals.addView(helpButton, helpIcon)
        // Showing help only sets helpDialogVisible to true. The coach mark subscribes to that
        // subject and appears.
        helpButton.exclusiveOnClick {
            vm.helpDialogVisible.onNext(true)
        }
        ViewInternals.addView(header, helpButton)
        ViewInternals.addView(this, header)
    }

    /**
     * Coach mark laid over the chart, holding a message and a close button, and visible only while
     * helpDialogVisible is true.
     */
    private fun ViewManager.layoutCoachMark() {
        val coachMark = YogaLayout(ViewInternals.getContext(this))
        nodeOf(coachMark).flattenAllowed = true
        coachMark.mergeStyle(null)
        // Being clickable, the coach mark consumes taps on itself, so they do not reach the chart
        // view beneath it.
        coachMark.mergeStyleWith { coachMark.isClickable = true }
        vm.helpDialogVisible.subscribe(coachMark.yogaVisibility()).addTo(destroyViewDisposables)

        val messageStyle = mergeStyleRules(
            LabelStyle.Base, LabelStyle.BaseColor,
            mergeStyleRules(LabelStyle.Body, null)
        )
        val message = AppCompatTextView(ViewInternals.getContext(coachMark))
        nodeOf(message).flattenAllowed = true
        message.mergeStyle(messageStyle)
        message.isHorizontalScrollBarEnabled = false
        message.isVerticalScrollBarEnabled = false
        message.mergeStyleWith { marginRight = Dp(deu = 5) }
        // The message is resolved through LocalizedStrings rather than the Context resource lookup
        // used elsewhere.
        message.text = LocalizedStrings.resolve(R.string.M6023)
        ViewInternals.addView(coachMark, message)

        val closeButton = ButtonView(ViewInternals.getContext(coachMark))
        nodeOf(closeButton).flattenAllowed = true
        closeButton.mergeStyle(null)
        closeButton.mergeStyleWith { setVerticalAlignEq(Align.MIDDLE) }
        val closeIconName = VaraderoFontIcons.Icon.VR_CLOSE.name
        val closeIconStyle = mergeStyleRules(LabelStyle.Base, LabelStyle.BaseColor, null)
        val closeIcon = AppCompatTextView(ViewInternals.getContext(closeButton))
        nodeOf(closeIcon).flattenAllowed = true
        closeIcon.mergeStyle(closeIconStyle)
        closeIcon.isHorizontalScrollBarEnabled = false
        closeIcon.isVerticalScrollBarEnabled = false
        closeIcon.mergeStyleWith { textColorAttr = LGColor.text }
        ViewInternals.addView(closeButton, closeIcon)
        closeIcon.setIconicsText("{$closeIconName}")
        // Closing resets the same subject the help button sets, hiding the coach mark.
        closeButton.exclusiveOnClick {
            vm.helpDialogVisible.onNext(false)
        }
        ViewInternals.addView(coachMark, closeButton)
        ViewInternals.addView(this, coachMark)
    }

    /**
     * Embedded-fragment registration and replacement are delegated unchanged to the library
     * defaults, with this fragment as host.
     */
    override fun register(id: Int, fragmentClass: Class<out Fragment>, tag: String?, initializer: ((Fragment) -> Unit)?) =
        EmbedFragmentHostDefaults.register(this, id, fragmentClass, tag, initializer)

    override fun replace(id: Int, tag: String?, callback: (() -> Unit)?) =
        EmbedFragmentHostDefaults.replace(this, id, tag, callback)

    /**
     * Cancel closes the sheet directly, with no validation.
     */
    override fun onClearClicked() {
        close()
    }

    /**
     * The sheet's confirm hook.
     */
    override fun onOkClicked() {
        // When the form fails validation, the handler dispatches the current errors against the
        // activity and returns early. The base OK handling, and so confirmPayload, is then not
        // reached.
        if (!vm.isValid()) {
            validationErrorHandler.dispatchCurrent(activity)
            return
        }

        super.onOkClicked()
    }

    /**
     * Runs the base state restoration first, then screen tracking, then the two mixins that back
     * the lateinit fields above.
     */
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        useTrackScreenView(kodein, getString(R.string.tracking_title_chart_entry))

        useEmbedFragmentMixin()
        usePollingSubscriberMixin()
    }

    // Reads a typed value from the router parameter map passed in the arguments.
    private inline fun <reified T> routerParam(key: String): T? =
        (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(key) as? T

    /**
     * Sets up the order form from router parameters, links the last close to the chart, and then
     * registers the view model for state handling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The six parameters with an elvis `return@with` are required. If any of them is absent or
        // of the wrong type, the with block exits and setupOrderForm is never called. The last
        // four may be null and are passed on as such.
        with(vm) {
            setupOrderForm(
                buySellType = routerParam<BuySellType>("buySellType") ?: return@with,
                orderConditionType = routerParam<OrderConditionType>("orderConditionType") ?: return@with,
                isPtsjMarketType = routerParam<Boolean>("isPtsjMarketType") ?: return@with,
                orderPriceType = routerParam<OrderPriceType>("orderPriceType") ?: return@with,
                upperLimit = routerParam<BigDecimal>("upperLimit") ?: return@with,
                lowerLimit = routerParam<BigDecimal>("lowerLimit") ?: return@with,
                stock = routerParam<Stock>("stock"),
                price = routerParam<BigDecimal>("price"),
                trigger = routerParam<BigDecimal>("trigger"),
                reservedPrice = routerParam<BigDecimal>("reservedPrice")
            )
        }

        // The last close derived from the stock price is pushed into the chart view model. This
        // subscription is tied to subscription, not destroyViewDisposables.
        vm.stockPrice.lastClose()
            .subscribe { vm.chartViewModel.lastClose.onNextOptional(it.value) }
            .addTo(subscription)

        // Registered after the order form is set up, so the view model already holds the router
        // values at that point.
        registerRxStateViewModel(vm)
    }

    /**
     * Starts chart polling under the waitChartPolling loading key. With immediately true, it first
     * flags the poller and reloads the chart right away.
     */
    private fun loadAndStartPollingChart(immediately: Boolean) {
        withLoading(key = "ChartEntryFragment:waitChartPolling") {
            if (immediately) {
                vm.pollingVm.markImmediate(true)
                vm.chartViewModel.reload()
            }

            // skipWait is read before waitForSubscribe runs, and that earlier value is the one
            // passed to startPolling.
            val waitInProgress = vm.pollingVm.skipWait
            val chartPoller = vm.pollingVm

            chartPoller.waitForSubscribe()

            // With no chart conditions there is nothing to poll, so the chart is only reloaded
            // once. Otherwise the polling stream is subscribed under the chartPolling key, which
            // the loading overlay observes.
            if (vm.chartConditions.isEmpty()) {
                vm.chartViewModel.reload()
            } else {
                withSubscribePolling(vm.pollingVm.startPolling(vm.chartConditions, waitInProgress), "ChartEntryFragment:chartPolling")
            }
        }
    }

    /**
     * Price polling counterpart. immediately only flags the poller, with no extra reload, and the
     * stock list comes from the price poller itself.
     */
    private fun loadAndStartPollingPrice(immediately: Boolean) {
        withLoading(key = "ChartEntryFragment:waitPricePolling") {
            if (immediately) {
                vm.priceVm.markImmediate(true)
            }

            val pricePoller = vm.priceVm

            // waitInProgress is true exactly when waitForSubscribe returns false.
            val waitInProgress = !pricePoller.waitForSubscribe()

            // Subscribed under the pricePolling key, which feeds the chart area's loading overlay.
            withSubscribePolling(pricePoller.startPolling(pricePoller.stockList, waitInProgress), "ChartEntryFragment:pricePolling")
        }
    }

    /**
     * Each resume starts both pollers without an immediate flag and binds price polling errors.
     * Everything here is tied to pauseSubscription, so it is dropped on pause and rebuilt on the
     * next resume.
     */
    override fun onResume() {
        super.onResume()

        // distinctUntilChanged skips repeated selections, and skip(1) drops the first distinct
        // value. Only a later interval change restarts chart polling with an immediate reload. For
        // example, if the selection is already "day" on resume, nothing fires until the user picks
        // another interval.
        vm.intervalTypes.selected.distinctUntilChanged().skip(1L)
            .subscribe { loadAndStartPollingChart(true) }
            .addTo(pauseSubscription)

        // Price polling is started before chart polling.
        loadAndStartPollingPrice(false)
        loadAndStartPollingChart(false)

        // Only the price poller is bound to the polling error mixin. Chart polling has no such
        // binding here.
        bindToPollingError(vm.priceVm).addTo(pauseSubscription)
    }
}
