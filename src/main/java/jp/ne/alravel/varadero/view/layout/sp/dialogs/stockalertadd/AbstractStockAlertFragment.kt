/*
 * Builds the shared screen for adding a stock alert, leaving a subclass to supply the concrete
 * view model that every part reads from. On resume it waits on the view model's polling result and
 * shows polling errors from either the stock or the price polling model, chosen by the current
 * symbol. layoutEntryView stacks an entry segment, three number pickers in one container, a second
 * segment, a footer, a PTS switch row, a divider and a message, with visibility driven by view
 * model streams. layoutInfoView stacks a stock detail panel and a market index panel and shows
 * exactly one, depending on whether the current symbol is a Stock. Both layout functions are
 * ViewManager extensions, so they add children to whatever builder they are called on.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd

import android.os.Bundle
import android.view.Gravity
import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat

import com.facebook.yoga.YogaJustify

import com.jakewharton.rxbinding2.widget.RxCompoundButton

import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R

import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import jp.ne.alravel.varadero.view.components.market.MarketIndexInfoUI
import jp.ne.alravel.varadero.view.components.market.MarketIndexInfoViewModel
import jp.ne.alravel.varadero.view.components.stockinfo.StockDetailInfoUI
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail.TriggerValuePickerKey
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.style.VNViewStyle

import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.applyMarginBottom
import simplex.laguna.ui.extensions.applyMarginTop
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.applyZeroMarginHorizontal
import simplex.laguna.ui.extensions.applyZeroMarginVertical
import simplex.laguna.ui.extensions.fillParent
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setFlexMultiLineConfig
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setZeroFlexGrow
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.checkedRule
import simplex.laguna.ui.style.styles.defaultRule
import simplex.laguna.ui.style.insetLeft
import simplex.laguna.ui.style.invoke
import simplex.laguna.ui.style.labelRule
import simplex.laguna.ui.style.size7Rule
import simplex.laguna.ui.style.size8Rule
import simplex.laguna.ui.style.size9Rule
import simplex.laguna.ui.style.top
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.NumberPickerView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI

/**
 * Generic over the view model so subclasses get their concrete type from viewModel while this
 * class only uses the AbstractStockAlertViewModel API; ResultHandler supplies handleApiResult used
 * in onResume.
 */
abstract class AbstractStockAlertFragment<ViewModel : AbstractStockAlertViewModel> : BaseFragment(),
    ResultHandler {

    /**
     * Read only from lifecycle callbacks, the lazy handler and the layout functions, never during
     * construction, so a subclass may back it with its own initialisation.
     */
    abstract val viewModel: ViewModel

    /**
     * Being lateinit, reading this before it is assigned throws; onLoadState calls
     * usePollingSubscriberMixin before onResume calls bindToPollingError.
     */
    override lateinit var pollingSubscriberMixin: PollingErrorMixin

    /**
     * Lazy so the validator is requested on first use, after the subclass has its viewModel ready,
     * rather than while this base class is being constructed.
     */
    val validationErrorHandler by lazy {
        ValidationErrorHandler(viewModel.validator())
    }

    override fun onLoadState(bundle: Bundle?) {
        super.onLoadState(bundle)

        // Runs after the superclass has loaded state, and before onResume binds polling errors.
        usePollingSubscriberMixin()
    }

    override fun onResume() {
        super.onResume()

        // showLoading is false, so the wait on the first polling result under the "waitPolling"
        // key shows no loading indicator.
        withLoading(showLoading = false, key = "waitPolling") {
            this@AbstractStockAlertFragment.handleApiResult(viewModel.pollingResult())
        }

        // The symbol is read once with evaluateValue: a Stock selects the stock polling model,
        // anything else the price model; a later symbol change only switches models at the next
        // resume. The binding joins pauseDisposables.
        bindToPollingError(
            if (viewModel.symbolChanges().evaluateValue().value is Stock) viewModel.stockPollingModel() else viewModel.pricePollingModel()
        ).addTo(pauseDisposables)
    }

    /**
     * Adds views in a fixed order, which is also the on-screen order: entry segment, padded group,
     * PTS row, divider, message.
     */
    fun ViewManager.layoutEntryView() {
        val segmentModel = viewModel.segmentModel()
        val entrySegment = SegmentPresenter(ViewBuilder.getContext(this), SegmentUI(segmentModel)).apply {
            getYogaNode().flattenAllowed = true

            // Each view clears its style with mergeStyle(null) and then merges only the settings
            // it needs, so no earlier style leaks in.
            mergeStyle(null)
            mergeStyleWith {
                setMarginHorizontal(this@apply.context.dip(36))
                setMarginTop(this@apply.context.dip(24))
            }
            applyHeight(context.dip(32))

            ui.setLabelStyle(
                styleOf {
                    setFontSize(it.dimen(R.dimen.lg_font_size_8))
                }
            )
        }
        ViewBuilder.addView(this, entrySegment)

        // Holds the pickers, the second segment and the footer, all inset horizontally by
        // VNViewStyle.margin.
        val group = YogaLayout(ViewBuilder.getContext(this)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)
            mergeStyleWith {
                setPaddingHorizontal(it.dip(VNViewStyle.margin))
            }
        }

        // Fixed at 56dip high and holding all three pickers; because each picker is shown only for
        // its own key, at most one is visible and the row height does not change when the key
        // switches.
        val pickerContainer = YogaLayout(ViewBuilder.getContext(group)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)
            mergeStyleWith {
                setMarginHorizontal(this@apply.context.dip(40))
            }

            applyMarginTop(context.dip(16))
            getYogaNode().setHeight(context.dip(56).toFloat())
        }

        // Only the stock price picker gets the text style from PricePickerProvider; the other two
        // keep the 28dip font set in layoutNumberPicker.
        pickerContainer.layoutNumberPicker(TriggerValuePickerKey.STOCK_PRICE, "stockPricePicker") {
            ui.text.mergeStyle(PricePickerProvider.createNumberPickerStyle(this@AbstractStockAlertFragment))
        }

        // The market index picker starts already flagged dirty and changed.
        pickerContainer.layoutNumberPicker(TriggerValuePickerKey.MARKET_INDEX_PRICE, "marketIndexPricePicker") {
            ui.vm.dirtyFlag.onNext(true)
            ui.vm.changedFlag.onNext(true)
        }

        // Like the market index picker, but it also seeds pending with the initial sign button
        // string resource.
        pickerContainer.layoutNumberPicker(TriggerValuePickerKey.UP_DOWN_RATIO, "upDownRationPicker") {
            ui.vm.dirtyFlag.onNext(true)
            ui.vm.changedFlag.onNext(true)
            ui.vm.pending.onNext(
                context.getString(R.string.stock_alert_add_button_number_pad_init_button_sign_plus_or_minus)
            )
        }
        ViewBuilder.addView(group, pickerContainer)

        // Built with the group's context and added to the group, so it shares the group's
        // horizontal padding.
        val secondSegmentModel = viewModel.secondSegmentModel()
        val secondSegment = SegmentPresenter(ViewBuilder.getContext(group), SegmentUI(secondSegmentModel)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)
            mergeStyleWith {
                setMarginHorizontal(this@apply.context.dip(40))
            }

            applyZeroMarginHorizontal()
            applyZeroMarginVertical()
            applyHeight(context.dip(32))

            // Same label font size as the entry segment.
            ui.setLabelStyle(
                styleOf {
                    setFontSize(it.dimen(R.dimen.lg_font_size_8))
                }
            )
        }
        ViewBuilder.addView(group, secondSegment)

        val footer = group.context.getString(R.string.stock_alert_add_entry_footer_text)
        // Combines the shared default and label rules with the size 7 rule; the two message and
        // PTS labels below repeat this with sizes 9 and 8.
        val footerSizeRule = styleOfAll(LabelStyle.size7Rule(), null)
        val footerRule = styleOfAll(LabelStyle.defaultRule(), LabelStyle.labelRule(), footerSizeRule)

        val footerLabel = AppCompatTextView(ViewBuilder.getContext(group)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(footerRule)

            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            text = footer

            applyMarginBottom(context.dip(24))
            // Aligns the footer text to the end edge of the group.
            gravity = Gravity.END
        }
        ViewBuilder.addView(group, footerLabel)

        ViewBuilder.addView(this, group)

        // A 44dip band with content centred vertically and top and bottom borders, the borders
        // inset on the left by the screen margin.
        val ptsContainer = YogaLayout(ViewBuilder.getContext(this)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)
            mergeStyleWith {
                setJustifyContent(YogaJustify.CENTER)
                setHeight(this@apply.context.dip(44))
                val border = BorderStyle.builder(it)
                border.top()
                border.bottom()
                border.insetLeft(it.dip(VNViewStyle.margin))
                setBorder(border.build())
            }
        }

        val ptsRow = RowContainer(ViewBuilder.getContext(ptsContainer)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)
            mergeStyleWith {
                setMarginHorizontal(it.dip(VNViewStyle.margin))
            }
        }

        val ptsSizeRule = styleOfAll(LabelStyle.size8Rule(), null)
        val ptsRule = styleOfAll(LabelStyle.defaultRule(), LabelStyle.labelRule(), ptsSizeRule)

        val ptsLabel = AppCompatTextView(ViewBuilder.getContext(ptsRow)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(ptsRule)

            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            setText(R.string.stock_alert_add_with_pts_text)
            // Zero flex grow keeps the label at its text width inside the row.
            setZeroFlexGrow()

            gravity = Gravity.CENTER_VERTICAL
        }
        ViewBuilder.addView(ptsRow, ptsLabel)

        val switchCheckedRule = SwitchStyle.checkedRule()
        val ptsSwitch = SwitchCompat(ViewBuilder.getContext(ptsRow)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)

            // Starts unchecked; the binding below then drives the checked state from the view
            // model.
            isChecked = false

            setStyle(styleOfAll(SwitchStyle.defaultRule(), switchCheckedRule))

            // Keeps the switch and the view model's PTS flag in sync.
            viewModel.withPtsSubject().combineGuarded(
                RxCompoundButton.checked(this),
                RxCompoundButton.checkedChanges(this)
            )
        }
        ViewBuilder.addView(ptsRow, ptsSwitch)

        ViewBuilder.addView(ptsContainer, ptsRow)
        // The whole PTS band, borders included, is shown or hidden by the view model's visibility
        // stream.
        viewModel.visibility().subscribe(ptsContainer.yogaVisibility())
        ViewBuilder.addView(this, ptsContainer)

        // A 16dip band filled with the theme's divider colour attribute.
        val divider = YogaLayout(ViewBuilder.getContext(this)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)
            mergeStyleWith {
                setHeight(this@apply.context.dip(16))
                setBackgroundColorAttr(R.attr.lg_color_divider)
            }
        }
        ViewBuilder.addView(this, divider)

        // Text comes from ResourceMessages rather than directly from getString.
        val message = ResourceMessages.formatMessage(R.string.M9061)
        val messageSizeRule = styleOfAll(LabelStyle.size9Rule(), null)
        val messageRule = styleOfAll(LabelStyle.defaultRule(), LabelStyle.labelRule(), messageSizeRule)

        val messageLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(messageRule)

            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            text = message

            mergeStyleWith {
                setMarginHorizontal(it.dip(VNViewStyle.margin))
                setMarginBottom(it.dip(16))
            }

            // Multi-line flex config lets the message wrap within the horizontal margins.
            setFlexMultiLineConfig()

            setLineSpacing(0f, VNViewStyle.lineSpacing)
        }
        ViewBuilder.addView(this, messageLabel)
    }

    /**
     * Creates one picker for key from the view model's picker model, bound to this fragment, and
     * visible only while pickerKeyChanges carries that key; onInit customises it last.
     */
    private fun ViewManager.layoutNumberPicker(
        key: TriggerValuePickerKey,
        layoutId: String,
        onInit: NumberPickerView.() -> Unit
    ) {
        val pickerModel = viewModel.pickerModel(key)
        // The picker is only shown while its key is the selected trigger.
        val pickerVisibility = viewModel.pickerKeyChanges().map {
            it.value == key
        }
        // 28dip font for the picker text, passed to the constructor as the picker's style.
        val pickerStyle = styleOf {
            setFontSize(it.dip(28))
        }

        val picker = NumberPickerView(ViewBuilder.getContext(this), pickerModel, null, pickerStyle, null, null).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)

            // The id comes from layoutId through getLgViewId, and the UI is bound to the fragment
            // under that same id.
            id = this@AbstractStockAlertFragment.getLgViewId(layoutId)
            ui.bindUiToFragmentWithId(this@AbstractStockAlertFragment, id)

            // Auto-resize lets the 28dip text shrink to fit the picker.
            ui.text.setAutoResizeEnable(true)

            pickerVisibility.subscribe(yogaVisibility())

            // Runs after binding and the visibility subscription, so a caller's changes apply to a
            // fully set up picker.
            onInit()
        }
        ViewBuilder.addView(this, picker)
    }

    /**
     * Both panels bind to the same symbolChanges and priceSubject streams; only their visibility
     * differs.
     */
    fun ViewManager.layoutInfoView() {
        // True when the current symbol value is a Stock; the market panel below uses the inverse.
        val stockInfoViewVisibility = viewModel.symbolChanges().map {
            it.value is Stock
        }
        val symbolChanges = viewModel.symbolChanges()
        val priceSubject = viewModel.priceSubject()

        val stockInfoContainer = YogaLayout(ViewBuilder.getContext(this)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)

            fillParent()
        }

        val stockDetailInfoUI = StockDetailInfoUI(true)
        val stockInfoHost = UiHostView(ViewBuilder.getContext(stockInfoContainer), stockDetailInfoUI).apply {
            getYogaNode().flattenAllowed = true
            // mapOptional with safe casts passes only Stock symbols and StockPrice prices to the
            // stock panel; for any other type the value is empty rather than an error.
            ui.stockDetailInfoVM
                .bindStockInputs(
                    symbolChanges.mapOptional { symbol -> symbol as? Stock },
                    priceSubject.mapOptional { priceSymbol -> priceSymbol as? StockPrice }
                )
        }
        ViewBuilder.addView(stockInfoContainer, stockInfoHost)
        stockInfoViewVisibility.subscribe(stockInfoContainer.yogaVisibility())
        ViewBuilder.addView(this, stockInfoContainer)

        val marketInfoContainer = YogaLayout(ViewBuilder.getContext(this)).apply {
            getYogaNode().flattenAllowed = true

            mergeStyle(null)

            fillParent()
            applyPaddingLeft(context.dip(VNViewStyle.margin))
        }

        // Each call creates a new MarketIndexInfoViewModel, bound to the unfiltered symbol and
        // price streams.
        val marketIndexInfoUI = MarketIndexInfoUI(MarketIndexInfoViewModel())
        val marketInfoHost = UiHostView(ViewBuilder.getContext(marketInfoContainer), marketIndexInfoUI).apply {
            getYogaNode().flattenAllowed = true
            ui.viewModel.bindSymbol(symbolChanges, priceSubject)
        }
        ViewBuilder.addView(marketInfoContainer, marketInfoHost)
        // Inverting the same stream means that for each symbol value exactly one of the two panels
        // is visible.
        stockInfoViewVisibility.not().subscribe(marketInfoContainer.yogaVisibility())
        ViewBuilder.addView(this, marketInfoContainer)
    }
}
