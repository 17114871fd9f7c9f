/*
 * Builds and drives a screen that shows a margin account's new-margin-power amount, a breakdown of
 * how it is made up, and a breakdown of available cash. It reads every figure from the view
 * model's responseSubject. Each figure is formatted and subscribed into its own text view, and
 * every subscription is added to destroyViewDisposables. createView assembles the tree in this
 * order: an update-time strip, then a swipe-to-refresh scroll area holding the three sections,
 * then a loading overlay. Data is fetched on every onResume with false and on each pull-to-refresh
 * with true.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.margin

import simplex.laguna.ui.style.top
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.styles.standard
import simplex.laguna.ui.style.styles.right
import simplex.laguna.ui.style.styles.fill
import simplex.laguna.ui.style.invoke
import simplex.laguna.application.mixin.launchApi
import simplex.laguna.application.mixin.runApi
import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow

import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dto.extensions.mgnaddMarginPower
import jp.ne.alravel.varadero.dto.extensions.mgnavailableCash
import jp.ne.alravel.varadero.dto.extensions.mgnavailableDeposite
import jp.ne.alravel.varadero.dto.extensions.mgncollateralAmt
import jp.ne.alravel.varadero.dto.extensions.mgndemandDepositCash
import jp.ne.alravel.varadero.dto.extensions.mgndemandDepositTotal
import jp.ne.alravel.varadero.dto.extensions.mgndepositPowerCash
import jp.ne.alravel.varadero.dto.extensions.mgninCash
import jp.ne.alravel.varadero.dto.extensions.mgnoutCash
import jp.ne.alravel.varadero.dto.extensions.mgnoutCashRestComm
import jp.ne.alravel.varadero.dto.extensions.mgnoutCashRestUnrealized
import jp.ne.alravel.varadero.dto.extensions.mgnpaymentLoss
import jp.ne.alravel.varadero.dto.extensions.mgntodayCashBalance
import jp.ne.alravel.varadero.dto.extensions.mgntotalPosAmt
import jp.ne.alravel.varadero.dto.extensions.mgntrfTaxAmt
import jp.ne.alravel.varadero.dto.extensions.newMarginPower
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.extensions.rx.putDoubleByteParentheses
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.layoutInquiryLabelRow
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgUpdatedDatetime

import org.kodein.di.newInstance

import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.colorAttr
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode

/**
 * 新信用可能額
 */
class InquiryNewMarginPowerFragment : BaseFragment() {

    /**
     * Created through the Kodein newInstance delegate using this fragment's kodein. All the layout
     * builders below subscribe to its responseSubject or serverDatetimeSubject, so they touch it
     * while the view is being built.
     */
    val vm: InquiryMarginDetailViewModel by newInstance { InquiryMarginDetailViewModel(kodein) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once per fragment creation, before the view model is registered with
        // registerRxStateViewModel.
        vm.refreshMarginAccountOpened()

        registerRxStateViewModel(vm)
    }

    override fun onResume() {
        super.onResume()

        // Fetches again on every resume, so returning to the screen reloads the figures. This path
        // passes false, while the pull-to-refresh handler in createView passes true.
        launchApi {
            vm.fetch(false)
        }
    }

    /**
     * Adds a section header and then one label row per available-cash component to the receiver.
     * Each row takes its field from responseSubject, passes it through amountFormat and unitYen,
     * and binds it with textWithLayout, so the row updates whenever a new response arrives. The
     * rows appear in the order they are added.
     */
    fun ViewManager.layoutAvailableCash() {
        lgFormSectionHeader(
                R.string.inquiry_new_margin_power_divider_available_deposit,
                InquiryMarginFragment.sectionHeaderStyle()
        )

        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_cash_available)) {
            vm.responseSubject.mgntodayCashBalance().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        // 預り証拠金額
        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_collateral_amount)) {
            vm.responseSubject.mgncollateralAmt().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        // 入金額
        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_in_cash)) {
            vm.responseSubject.mgninCash().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        // 出金額
        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_out_cash)) {
            vm.responseSubject.mgnoutCash().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        // 金利・貸株料
        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_box_rate_fee)) {
            vm.responseSubject.mgnoutCashRestComm().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        // 税金額
        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_tax_amount)) {
            vm.responseSubject.mgntrfTaxAmt().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        // This row has no header comment of its own. It shows the out-cash-rest-unrealized field
        // with the same format chain as the rows around it.
        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_out_cash_rest_unrealized)) {
            vm.responseSubject.mgnoutCashRestUnrealized().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        // 実現損益
        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_realized_pl)) {
            vm.responseSubject.mgnpaymentLoss().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        // This is the last row of the section and the only one here that passes isDivide = false.
        // Every row above it uses the default.
        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_available_cash), isDivide = false) {
            vm.responseSubject.mgnavailableCash().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
    }

    /**
     * Adds the new-margin-power section to the receiver. It starts with a header and an
     * available-deposit row. Next comes a hand-built block that stacks the demand-deposit total
     * over its cash portion. Three more label rows follow, and the last of them passes isDivide =
     * false.
     */
    fun ViewManager.layoutNewMarginPower() {
        lgFormSectionHeader(
                R.string.inquiry_new_margin_power_divider_new_margin_power,
                InquiryMarginFragment.sectionHeaderStyle()
        )

        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_available_deposit)) {
            vm.responseSubject.mgnavailableDeposite().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }

        // Container for the two demand-deposit lines. It is built by hand rather than with
        // layoutInquiryLabelRow so that two rows can share one fixed-height cell.
        val demandDepositContainer = YogaLayout(ViewBuilder.getContext(this))
        demandDepositContainer.getYogaNode().flattenAllowed = true
        demandDepositContainer.mergeStyleWith(null)
        demandDepositContainer.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_background) // 背景色
            setPaddingHorizontal(it.dip(FormComponentStyle.innerSpacing))
            val border = Border.builder(it)
            border.top()
            border.thinWidth()
            border.leftInset(it.dip(FormComponentStyle.innerSpacing))
            setBorder(border.build())
            // The fixed 58dp height, combined with JustifyContent CENTER, centres the two stacked
            // rows vertically inside one cell. The thin top border is inset on the left by
            // innerSpacing, matching the horizontal padding.
            setHeight(it.dip(58))
            setJustifyContent(YogaJustify.CENTER)
        }

        // 需要保証金合計
        val totalRow = RowContainer(ViewBuilder.getContext(demandDepositContainer))
        totalRow.getYogaNode().flattenAllowed = true
        totalRow.mergeStyleWith(null)
        totalRow.addLabelRes(R.string.inquiry_new_margin_power_label_demand_deposit_total)

        val totalColumn = ColumnView(ViewBuilder.getContext(totalRow))
        totalColumn.getYogaNode().flattenAllowed = true
        totalColumn.mergeStyleWith(null)
        totalColumn.mergeStyle {
            setAlignItems(YogaAlign.FLEX_END) // 右詰め
        }

        // The style is built in layers: standard is the base, bold is layered over it, and right
        // alignment plus large size are added on top. The same three-step composition is repeated
        // for the cash line and the unit label.
        val totalBaseStyle = LabelStyle.standard()
        val totalBoldStyle = styleOf(LabelStyle.bold(), totalBaseStyle)
        val totalStyle = styleOfAll(LabelStyle.right(), LabelStyle.large(), totalBoldStyle)

        val totalText: TextView = AppCompatTextView(ViewBuilder.getContext(totalColumn))
        totalText.getYogaNode().flattenAllowed = true
        totalText.mergeStyleWith(totalStyle)
        totalText.isHorizontalScrollBarEnabled = false
        totalText.isVerticalScrollBarEnabled = false
        // The context comes from totalText, because no receiver context is in scope at this point.
        vm.responseSubject.mgndemandDepositTotal().amountFormat().unitYen(totalText.context)
                .subscribe(totalText.textWithLayout())
                .addTo(destroyViewDisposables)
        // The nesting order is text into column, column into row, and row into container. The
        // total row is added before the cash row, so it is drawn on top.
        ViewBuilder.addView(totalColumn, totalText)
        ViewBuilder.addView(totalRow, totalColumn)
        ViewBuilder.addView(demandDepositContainer, totalRow)

        val cashRow = RowContainer(ViewBuilder.getContext(demandDepositContainer))
        cashRow.getYogaNode().flattenAllowed = true
        cashRow.mergeStyleWith(null)
        cashRow.addLabelRes(R.string.inquiry_new_margin_power_label_demand_deposit_cash)

        val cashColumn = ColumnView(ViewBuilder.getContext(cashRow))
        cashColumn.getYogaNode().flattenAllowed = true
        cashColumn.mergeStyleWith(null)
        cashColumn.mergeStyle {
            setAlignItems(YogaAlign.FLEX_END) // 右詰め
        }

        val cashBaseStyle = LabelStyle.standard()
        val cashBoldStyle = styleOf(LabelStyle.bold(), cashBaseStyle)
        val cashStyle = styleOfAll(LabelStyle.right(), LabelStyle.large(), cashBoldStyle)

        val cashText: TextView = AppCompatTextView(ViewBuilder.getContext(cashColumn))
        cashText.getYogaNode().flattenAllowed = true
        cashText.mergeStyleWith(cashStyle)
        cashText.isHorizontalScrollBarEnabled = false
        cashText.isVerticalScrollBarEnabled = false
        // The cash figure takes one more step than the total, putDoubleByteParentheses, applied
        // after the yen unit is attached. The text therefore reads as a parenthesised sub-amount
        // beneath the total.
        vm.responseSubject.mgndemandDepositCash().amountFormat().unitYen(cashText.context)
                .putDoubleByteParentheses(cashText.context)
                .subscribe(cashText.textWithLayout())
                .addTo(destroyViewDisposables)
        ViewBuilder.addView(cashColumn, cashText)
        ViewBuilder.addView(cashRow, cashColumn)
        ViewBuilder.addView(demandDepositContainer, cashRow)
        // The container is attached to the receiver only after both rows are filled. That places
        // it after the available-deposit row and before the deposit-power-cash row.
        ViewBuilder.addView(this, demandDepositContainer)

        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_deposit_power_cash)) {
            vm.responseSubject.mgndepositPowerCash().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        // 信用建玉合計
        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_total_position_amount)) {
            vm.responseSubject.mgntotalPosAmt().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
        layoutInquiryLabelRow(getString(R.string.inquiry_new_margin_power_label_add_margin_power), isDivide = false) {
            vm.responseSubject.mgnaddMarginPower().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
        }
    }

    /**
     * Builds the 48dp headline row. It holds the label, a right-aligned amount column, and a
     * separate yen unit label. The number and its unit are two views, so they can have different
     * weights.
     */
    fun ViewManager.layoutNewMarginPowerHeadRow() {
        val headRow = RowContainer(ViewBuilder.getContext(this))
        headRow.getYogaNode().flattenAllowed = true
        headRow.mergeStyleWith(null)
        headRow.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_background) // 背景色
            setPaddingHorizontal(it.dip(FormComponentStyle.innerSpacing))
            setAlignItems(YogaAlign.CENTER) // 中央
            setHeight(it.dip(48))
        }
        // 新信用可能額
        headRow.addLabelRes(R.string.inquiry_new_margin_power_label_new_margin_power)

        val amountColumn = ColumnView(ViewBuilder.getContext(headRow))
        amountColumn.getYogaNode().flattenAllowed = true
        amountColumn.mergeStyleWith(null)
        amountColumn.mergeStyle {
            // FLEX_END pushes the amount to the right edge. The 3dp top padding shifts the number
            // down slightly relative to the label and the unit.
            setAlignItems(YogaAlign.FLEX_END) // 右詰め
            setJustifyContent(YogaJustify.CENTER)
            setPaddingTop(it.dip(3))
        }

        val amountBaseStyle = LabelStyle.standard()
        // Unlike the other amount styles, this one has no bold layer. Only the unit label beside
        // it is bold.
        val amountStyle = styleOfAll(LabelStyle.right(), LabelStyle.large(), amountBaseStyle)

        val amountText: TextView = AppCompatTextView(ViewBuilder.getContext(amountColumn))
        amountText.getYogaNode().flattenAllowed = true
        amountText.mergeStyleWith(amountStyle)
        amountText.isHorizontalScrollBarEnabled = false
        amountText.isVerticalScrollBarEnabled = false
        // No unitYen step is applied here, because the yen unit is drawn by unitText below.
        vm.responseSubject.newMarginPower().amountFormat()
                .subscribe(amountText.textWithLayout())
                .addTo(destroyViewDisposables)
        ViewBuilder.addView(amountColumn, amountText)
        ViewBuilder.addView(headRow, amountColumn)

        val unitBaseStyle = LabelStyle.standard()
        val unitBoldStyle = styleOf(LabelStyle.bold(), unitBaseStyle)
        val unitStyle = styleOfAll(LabelStyle.right(), LabelStyle.large(), unitBoldStyle)

        // The unit label is a direct child of headRow, added after amountColumn, so it sits to the
        // right of the number. The 4dp left padding separates it from the number.
        val unitText: TextView = AppCompatTextView(ViewBuilder.getContext(headRow))
        unitText.getYogaNode().flattenAllowed = true
        unitText.mergeStyleWith(unitStyle)
        unitText.isHorizontalScrollBarEnabled = false
        unitText.isVerticalScrollBarEnabled = false
        unitText.setText(R.string.unit_yen)
        unitText.mergeStyle {
            setPaddingLeft(it.dip(4))
        }
        ViewBuilder.addView(headRow, unitText)
        ViewBuilder.addView(this, headRow)
    }

    /**
     * Adds a strip that shows the server update time from serverDatetimeSubject. It uses the
     * secondary background and a 4dp bottom margin, which keep it visually apart from the scroll
     * area below it.
     */
    fun ViewManager.layoutUpdateDatetime() {
        val container = YogaLayout(ViewBuilder.getContext(this))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyleWith(null)
        container.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_background_secondary) // 背景色
            setMarginBottom(it.dip(4))
        }
        container.lgUpdatedDatetime(vm.serverDatetimeSubject)
        ViewBuilder.addView(this, container)
    }

    // android functions

    override fun createView(ui: UiHost<out Fragment>): View {
        // メイン
        val rootStyle = ViewStyle.fill()
        // The root holds three children, added in this order: the datetime strip, the
        // swipe-refresh area, and the loading overlay.
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.getYogaNode().flattenAllowed = true
        root.mergeStyleWith(rootStyle)
        // The border width is set from lg_border_width_thin. The border builder enables only the
        // top and bottom edges.
        root.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_background_secondary) // 背景色
            setBorderWidth(it.dimen(R.dimen.lg_border_width_thin))
            val border = Border.builder(it)
            border.bottom()
            border.top()
            setBorder(border.build())
        }

        // 更新日時表示
        root.layoutUpdateDatetime()

        // The refresh indicator colours are listed as theme attributes. The loop below resolves
        // each one to a colour int through the swipe layout's context before they are passed to
        // setColorSchemeColors.
        val refreshColorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(root))
        swipeRefreshLayout.getYogaNode().flattenAllowed = true
        swipeRefreshLayout.mergeStyleWith(null)
        // Runs before any content is added. It therefore only marks as not visible the Yoga nodes
        // of the children SwipeRefreshLayout creates for itself.
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.getYogaNode().visible = false
        }
        val swipeContext = swipeRefreshLayout.context
        val refreshColors = IntArray(refreshColorAttrs.size)
        for (index in refreshColorAttrs.indices) {
            refreshColors[index] = swipeContext.colorAttr(refreshColorAttrs[index])
        }
        swipeRefreshLayout.setColorSchemeColors(*refreshColors)
        swipeRefreshLayout.setFlexBasis()

        // 下にスワイプすると再取得する
        swipeRefreshLayout.onRefreshWithTask {
            // Passing showLoading = false keeps the overlay loadingView hidden during
            // pull-to-refresh, where the swipe indicator is already visible. This path passes true
            // to fetch, while onResume passes false.
            runApi(this, showLoading = false) {
                vm.fetch(true)
            }
        }

        // スクロール
        val scrollView = ObservableScrollView(ViewBuilder.getContext(swipeRefreshLayout))
        scrollView.getYogaNode().flattenAllowed = true
        scrollView.mergeStyleWith(null)
        scrollView.getYogaNode().flattenAllowed = true
        scrollView.setFlexBasis()
        // Setting the height to 0 makes the scroll view's size come from its flex settings rather
        // than from its full content height. Overflow SCROLL then lets the content run past that
        // size.
        scrollView.getYogaNode().setHeight(0f)
        scrollView.getYogaNode().setOverflow(YogaOverflow.SCROLL)

        val content = YogaLayout(ViewBuilder.getContext(scrollView))
        content.getYogaNode().flattenAllowed = true
        content.mergeStyleWith(null)
        // These calls run in order, and that order fixes the on-screen order: the headline row
        // first, then the new-margin-power breakdown, then the available-cash breakdown.
        content.layoutNewMarginPowerHeadRow()
        content.layoutNewMarginPower()
        content.layoutAvailableCash()
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(swipeRefreshLayout, scrollView)
        ViewBuilder.addView(root, swipeRefreshLayout)

        // The overlay is added to root after the swipe layout, so it is drawn above the content.
        // Its loadingVisible flag follows loadingObservable until the view is destroyed.
        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loadingView.getYogaNode().flattenAllowed = true
        loadingView.mergeStyleWith(null)
        loadingObservable().bindTo(loadingView.loadingVisible).addTo(destroyViewDisposables)
        ViewBuilder.addView(root, loadingView)
        // The root is attached to the UI host and also returned as the fragment's view.
        ViewBuilder.addView(ui, root)
        return root
    }
}
