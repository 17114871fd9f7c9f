/*
 * Builds a balance-inquiry screen with sections for total assets, unrealized profit and loss,
 * trading power, margin collateral and withdrawal power. Each value row is bound to an Rx stream
 * from the view model. createView nests a pull-to-refresh container, a scroll view and the section
 * content under a root layout that also holds an updated-time header and a loading overlay. Rows
 * are built once per view, and which rows appear depends on isMarginAccountOpened and
 * isNisaAvailable, which onCreate asks the view model to load. Every subscription goes into
 * destroyViewDisposables so it ends with the view.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.margin

import simplex.laguna.ui.rx.signColorWithTheme
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.top
import simplex.laguna.ui.style.copy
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
import com.jakewharton.rxbinding2.widget.color

import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dto.extensions.addMarginPowerReal
import jp.ne.alravel.varadero.dto.extensions.outCashPower2DT
import jp.ne.alravel.varadero.dto.extensions.marginMainteRatio
import jp.ne.alravel.varadero.dto.extensions.newMarginPower
import jp.ne.alravel.varadero.dto.extensions.nisaLimitPower
import jp.ne.alravel.varadero.dto.extensions.outCashPower
import jp.ne.alravel.varadero.dto.extensions.outCashPower1
import jp.ne.alravel.varadero.dto.extensions.outCashPower2
import jp.ne.alravel.varadero.dto.extensions.outCashPowerDT
import jp.ne.alravel.varadero.dto.extensions.outCashPower1DT
import jp.ne.alravel.varadero.dto.extensions.realMarginMainteRatio
import jp.ne.alravel.varadero.dto.extensions.stockBuyingPower
import jp.ne.alravel.varadero.dto.extensions.todayCashBalance
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.extensions.rx.unitPercent
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.layoutInquiryLabelRow
import jp.ne.alravel.varadero.view.components.layoutInquiryRow
import jp.ne.alravel.varadero.view.components.lgFormChevronRightIcon
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgUpdatedDatetime
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle

import org.kodein.di.newInstance

import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.util.UiHost as DslContext
import simplex.laguna.ui.util.ViewBuilder as DslInternals
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.signColor
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.TouchableView
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode

class InquiryMarginFragment : BaseFragment() {

    /**
     * Created lazily from the fragment's kodein container on first access; every section reads its
     * flags and subjects from this one instance.
     */
    val vm: InquiryMarginViewModel by newInstance { InquiryMarginViewModel(kodein) }

    /**
     * Builds the tree bottom-up: content goes into scrollView, scrollView into refresh, and
     * refresh into root. The loading view is added to root after refresh, and root is then
     * attached to the ui host and returned.
     */
    override fun createView(ui: DslContext<Fragment>): View {
        val rule = ViewStyle.fragmentContainer
        val root = FitSizeLayout(DslInternals.getContext(ui))
        root.yogaNode.flattenAllowed = true
        root.mergeStyle(rule)
        // Root gets the secondary background plus a thin border on its top and bottom edges only,
        // both width and colour built through BorderStyle.builder.
        root.mergeStyleWith {
            backgroundColorAttr(R.attr.lg_color_background_secondary)
            val borderWidth = it.dimen(R.dimen.lg_border_width_thin)
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.bottom()
            borderBuilder.top()
            border = borderBuilder.withWidth(borderWidth).build()
        }

        // Header row showing the time from vm.datetimeSubject, painted with the same secondary
        // background as the root.
        root.lgUpdatedDatetime(vm.datetimeSubject) {
            mergeStyleWith {
                backgroundColorAttr(R.attr.lg_color_background_secondary)
            }
        }

        // Each theme attribute here becomes one colour of the refresh spinner; with this single
        // attribute the scheme has one colour.
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val refresh = SwipeRefreshLayout(DslInternals.getContext(root))
        refresh.yogaNode.flattenAllowed = true
        refresh.mergeStyle(null)
        // Leave the layout's own children out of the yoga layout
        for (child in refresh.childrenSequence()) {
            child.yogaNode.visible = false
        }
        val refreshContext = refresh.context
        val colors = IntArray(colorAttrs.size) { index -> refreshContext.getColorFromTheme(colorAttrs[index]) }
        refresh.setColorSchemeColors(*colors)
        refresh.flexGrow()
        // A pull fetches with true and passes showLoading = false, so the full loading overlay
        // stays hidden during a swipe refresh.
        refresh.onRefreshWithTask {
            withLoadingDeferred(this, showLoading = false) {
                vm.fetch(true)
            }
        }

        val scrollView = ObservableScrollView(DslInternals.getContext(refresh))
        scrollView.yogaNode.flattenAllowed = true
        scrollView.mergeStyle(null)
        scrollView.yogaNode.flattenAllowed = true
        scrollView.flexGrow()
        // Zero height plus flexGrow makes the scroll view take the remaining height of its parent
        // instead of its content height, so taller content scrolls.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        val content = YogaLayout(DslInternals.getContext(scrollView))
        content.yogaNode.flattenAllowed = true
        content.mergeStyle(null)
        // Sections appear in this call order, which differs from the order the builder methods are
        // declared below.
        content.layoutTotalAsset()
        content.layoutUnrealizedPl()
        content.layoutTradingPower()
        content.layoutMarginCollateral()
        content.layoutWithdrawalPower()
        DslInternals.addView(scrollView, content)
        DslInternals.addView(refresh, scrollView)
        DslInternals.addView(root, refresh)

        val loadingView = LoadingView(DslInternals.getContext(root), LoadingViewUI())
        loadingView.yogaNode.flattenAllowed = true
        loadingView.mergeStyle(null)
        // Overlay visibility follows the fragment's loading state until the view is destroyed.
        loadingObservable().bindTo(loadingView.loadingVisible).addTo(destroyViewDisposables)
        DslInternals.addView(root, loadingView)
        DslInternals.addView(ui, root)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The section builders read these flags when createView runs, so they must be loaded
        // first. A flag that changes later does not add or remove rows until the view is rebuilt.
        vm.loadAccountFlags()
    }

    override fun onLoadState(savedState: Bundle?) {
        super.onLoadState(savedState)
        // Records a screen view under the margin-inquiry tracking title each time saved state is
        // loaded.
        useTrackScreenView(kodein, getString(R.string.tracking_title_inquiry_margin))
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume behind the loading overlay, passing false where
        // pull-to-refresh passes true.
        withLoading {
            vm.fetch(false)
        }
    }

    /**
     * The whole section, header included, is left out when no margin account is open. The last of
     * its three rows passes isDivide = false, because no row follows it.
     */
    fun ViewManager.layoutMarginCollateral() {
        if (vm.isMarginAccountOpened) {
            lgFormSectionHeader(R.string.inquiry_margin_divider_margin_collateral, sectionHeaderStyle)
            layoutInquiryLabelRow(getString(R.string.inquiry_margin_label_maintain_ratio)) {
                vm.responseSubject.marginMainteRatio().numberFormat().unitPercent(context)
                        .subscribe(textWithLayout()).addTo(destroyViewDisposables)
            }
            layoutInquiryLabelRow(getString(R.string.inquiry_margin_label_real_time_maintain_ratio)) {
                vm.responseSubject.realMarginMainteRatio().numberFormat().unitPercent(context)
                        .subscribe(textWithLayout()).addTo(destroyViewDisposables)
            }
            layoutInquiryLabelRow(getString(R.string.inquiry_margin_label_real_time_add_margin_power), isDivide = false) {
                vm.responseSubject.addMarginPowerReal().amountFormat().unitYen(context)
                        .subscribe(textWithLayout()).addTo(destroyViewDisposables)
            }
        }
    }

    fun ViewManager.layoutTotalAsset() {
        // The first header uses a copy of the shared style with height set to null; later sections
        // pass the shared rule directly.
        lgFormSectionHeader(R.string.inquiry_margin_divider_total_asset, sectionHeaderStyle.copy {
            height = null
        })

        layoutInquiryLabelRow(getString(R.string.inquiry_margin_label_cash_balance)) {
            vm.responseSubject.todayCashBalance().amountFormat().unitYen(context)
                    .subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }

        layoutInquiryLabelRow(getString(R.string.inquiry_margin_label_stock_market_value), isDivide = false) {
            // Market value comes from its own subject rather than from responseSubject like the
            // other amounts.
            vm.marketValueSubject.amountFormat().unitYen(context)
                    .subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }
    }

    fun ViewManager.layoutTradingPower() {
        lgFormSectionHeader(R.string.inquiry_margin_divider_trading_power, sectionHeaderStyle)

        // A row passes isDivide = true only when another row follows it in the section. For
        // example, if NISA is available but no margin account is open, buying power is true (NISA
        // follows), NISA is false, and the margin row is never built.
        layoutTradingPowerRow(R.string.inquiry_margin_label_stock_buying_power,
                isDivide = vm.isNisaAvailable || vm.isMarginAccountOpened,
                initializer = {
                    vm.responseSubject.stockBuyingPower().amountFormat().unitYen(context)
                            .subscribe(textWithLayout()).addTo(destroyViewDisposables)
                }, block = {
            router?.navigate(this@InquiryMarginFragment, "nav/inquiry_stock_buying_power")
        })

        if (vm.isNisaAvailable) {
            layoutTradingPowerRow(R.string.inquiry_margin_label_nisa_limit_power, isDivide = vm.isMarginAccountOpened, initializer = {
                vm.responseSubject.nisaLimitPower().amountFormat().unitYen(context)
                        .subscribe(textWithLayout()).addTo(destroyViewDisposables)
            }, block = {
                router?.navigate(this@InquiryMarginFragment, "nav/inquiry_nisa_limit_power")
            })
        }

        if (vm.isMarginAccountOpened) {
            layoutTradingPowerRow(R.string.inquiry_margin_label_new_margin_power, isDivide = false, initializer = {
                vm.responseSubject.newMarginPower().amountFormat().unitYen(context)
                        .subscribe(textWithLayout()).addTo(destroyViewDisposables)
            }, block = {
                router?.navigate(this@InquiryMarginFragment, "nav/inquiry_new_margin_power")
            })
        }
    }

    /**
     * Builds one tappable row: a touchable container holding a row with the title label, a
     * right-aligned column with the value text, and a chevron. initializer runs against the value
     * TextView to bind its text, and block runs on click.
     */
    fun ViewManager.layoutTradingPowerRow(title: Int, isDivide: Boolean, initializer: TextView.() -> Unit, block: () -> Unit) {
        val container = TouchableView(DslInternals.getContext(this))
        container.yogaNode.flattenAllowed = true
        container.mergeStyle(null)
        container.mergeStyleWith {
            backgroundColorAttr(R.attr.lg_color_background)
        }

        // When isDivide is false, the container rule's border is replaced with
        // BorderStyle.defaultBorder(); otherwise the border from FormComponentStyle.container is
        // kept. The height is always the shared row height converted to dip.
        val rule = FormComponentStyle.container.copy {
            height = it.dip(VNViewStyle.rowHeight)
            if (!isDivide) {
                border = BorderStyle.defaultBorder()
            }
        }

        val row = RowContainer(DslInternals.getContext(container))
        row.yogaNode.flattenAllowed = true
        row.mergeStyle(rule)
        row.addLabelRes(title)

        val col = ColumnView(DslInternals.getContext(row))
        col.yogaNode.flattenAllowed = true
        col.mergeStyle(null)
        // Pushes the value to the right end of the row and centres it vertically, 8dip before the
        // chevron.
        col.mergeStyleWith {
            alignItems = YogaAlign.FLEX_END
            justifyContent = YogaJustify.CENTER
            marginRight = it.dip(8)
        }

        val boldRule = LabelStyle.fontBold
        val sizedRule = combine(LabelStyle.size8, boldRule)
        // Merges the size and default label rules with a bold rule for the value text.
        val labelRule = combine(LabelStyle.size5, LabelStyle.default, sizedRule)
        val tv: TextView = AppCompatTextView(DslInternals.getContext(col))
        tv.yogaNode.flattenAllowed = true
        tv.mergeStyle(labelRule)
        tv.isHorizontalScrollBarEnabled = false
        tv.isVerticalScrollBarEnabled = false
        // Runs after the style is merged, so text pushed by the bindings in initializer lands on
        // the already-styled view.
        tv.initializer()
        DslInternals.addView(col, tv)
        DslInternals.addView(row, col)
        row.lgFormChevronRightIcon()
        DslInternals.addView(container, row)

        container.exclusiveOnClick {
            block()
        }

        DslInternals.addView(this, container)
    }

    fun ViewManager.layoutUnrealizedPl() {
        lgFormSectionHeader(R.string.inquiry_margin_divider_unrealized_pl, sectionHeaderStyle)
        // The divider under the stock row is drawn only when the margin row follows it.
        layoutInquiryLabelRow(getString(R.string.inquiry_margin_label_stock_unrealized_pl), isDivide = vm.isMarginAccountOpened) {
            // Values are formatted with enableSignPlus, so gains show an explicit plus. A second
            // subscription on the same subject colours the text by sign through the theme.
            vm.unrealizedPlSubject.numberFormat(0, enableSignPlus = true).unitYen(context)
                    .subscribe(textWithLayout()).addTo(destroyViewDisposables)
            vm.unrealizedPlSubject.signColorWithTheme(context).subscribe(color()).addTo(destroyViewDisposables)
        }
        if (vm.isMarginAccountOpened) {
            layoutInquiryLabelRow(getString(R.string.inquiry_margin_label_margin_unrealized_pl), isDivide = false) {
                vm.marginUnrealizedPlSubject.numberFormat(0, enableSignPlus = true).unitYen(context)
                        .subscribe(textWithLayout()).addTo(destroyViewDisposables)
                vm.marginUnrealizedPlSubject.signColorWithTheme(context).subscribe(color()).addTo(destroyViewDisposables)
            }
        }
    }

    /**
     * Three dated rows are grouped in their own YogaLayout, which is added to this manager last.
     * Each label is itself an observable date formatted as YYYYMMDD, and whatever
     * layoutInquiryLabelRow returns is added to destroyViewDisposables as well.
     */
    fun ViewManager.layoutWithdrawalPower() {
        lgFormSectionHeader(R.string.inquiry_margin_divider_withdrawal_power, sectionHeaderStyle)

        val rowContainer = YogaLayout(DslInternals.getContext(this))
        rowContainer.yogaNode.flattenAllowed = true
        rowContainer.mergeStyle(null)

        // Each outCashPower*DT date labels the amount from the matching outCashPower* stream in
        // the row below it.
        val firstDate = vm.responseSubject.outCashPowerDT()
        val type = DateFormatType.YYYYMMDD
        rowContainer.layoutInquiryLabelRow(firstDate.dateFormat(type, rowContainer.context)) {
            vm.responseSubject.outCashPower().amountFormat().unitYen(context)
                    .subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }.addTo(destroyViewDisposables)

        val secondDate = vm.responseSubject.outCashPower1DT()
        rowContainer.layoutInquiryLabelRow(secondDate.dateFormat(type, rowContainer.context)) {
            vm.responseSubject.outCashPower1().amountFormat().unitYen(context)
                    .subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }.addTo(destroyViewDisposables)

        val thirdDate = vm.responseSubject.outCashPower2DT()
        // The last dated row draws no divider, because nothing follows it in the group.
        rowContainer.layoutInquiryLabelRow(thirdDate.dateFormat(type, rowContainer.context), isDivide = false) {
            vm.responseSubject.outCashPower2().amountFormat().unitYen(context)
                    .subscribe(textWithLayout()).addTo(destroyViewDisposables)
        }.addTo(destroyViewDisposables)

        DslInternals.addView(this, rowContainer)
    }

    companion object {
        /**
         * Shared by every section header; only the total-asset header uses a modified copy of it.
         */
        val sectionHeaderStyle: StyleRule = styleOf {
            backgroundColorAttr(R.attr.lg_color_background_secondary)
        }
    }
}
