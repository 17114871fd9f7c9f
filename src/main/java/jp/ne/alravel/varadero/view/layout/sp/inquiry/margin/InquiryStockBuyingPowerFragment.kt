/*
 * Builds the stock buying power inquiry screen in code and binds each displayed figure to the view
 * model's response stream. createView stacks a last-updated strip, a pull-to-refresh scroll area
 * and a loading overlay inside the root; the scroll content holds a headline buying power row, a
 * cash breakdown section and, if the margin account is opened, a margin section. Every amount is
 * picked from vm.responseSubject by an extension, formatted, then bound to a text view, with the
 * subscription held in destroyViewDisposables. onResume fetches with the loading overlay shown,
 * while a swipe refresh fetches with true and no overlay.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.margin

import simplex.laguna.ui.style.background
import simplex.laguna.ui.style.borderWidth
import simplex.laguna.ui.style.top
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.styles.accentSizeWeight
import simplex.laguna.ui.style.styles.lgNumberStyle
import simplex.laguna.ui.style.styles.unitSize
import simplex.laguna.ui.style.styles.defaultSize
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
import jp.ne.alravel.varadero.dto.extensions.availableCash
import jp.ne.alravel.varadero.dto.extensions.fromMarginPower
import jp.ne.alravel.varadero.dto.extensions.inCash
import jp.ne.alravel.varadero.dto.extensions.outCash
import jp.ne.alravel.varadero.dto.extensions.outCashRestComm
import jp.ne.alravel.varadero.dto.extensions.stockBuyingPower
import jp.ne.alravel.varadero.dto.extensions.todayCashBalance
import jp.ne.alravel.varadero.dto.extensions.trfTaxAmt
import jp.ne.alravel.varadero.extensions.rx.amountFormat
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
import simplex.laguna.ui.extensions.flexGrowDefault
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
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

class InquiryStockBuyingPowerFragment : BaseFragment() {

    /**
     * Shared by the lifecycle methods and every layout helper below; all bound values come from
     * its responseSubject and serverDatetimeSubject.
     */
    val vm: InquiryMarginDetailViewModel by newInstance { InquiryMarginDetailViewModel(kodein) }

    /**
     * Builds the tree bottom-up: each view is created and styled, its children are added, and only
     * then is it added to its parent, with root attached to the host last.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        val containerStyle = ViewStyle.fragmentContainer
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        getYogaNode(root).flattenAllowed = true
        root.mergeStyle(containerStyle)
        // The thin border is drawn on the top and bottom edges only, since the builder enables
        // just those two sides.
        root.mergeStyleWith {
            background(R.attr.lg_color_background_secondary)
            borderWidth(it.dimen(R.dimen.lg_border_width_thin))
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.top()
            borderBuilder.bottom()
            border(borderBuilder.build())
        }
        // Called before the swipe area and loading view are added, so the datetime strip is root's
        // first child and sits above the scrolling content.
        root.layoutUpdateDatetime()

        // Only one theme attribute is listed, so the colors array below has length one and the
        // refresh indicator uses a single color.
        val refreshColorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(root))
        getYogaNode(swipeRefreshLayout).flattenAllowed = true
        swipeRefreshLayout.mergeStyle(null)
        // The refresh indicator is laid out by SwipeRefreshLayout itself, not by Yoga
        for (child in swipeRefreshLayout.childrenSequence()) {
            getYogaNode(child).visible = false
        }
        val context = swipeRefreshLayout.context
        val colors = IntArray(refreshColorAttrs.size)
        for (index in refreshColorAttrs.indices) {
            colors[index] = context.getColorFromTheme(refreshColorAttrs[index])
        }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.flexGrowDefault()
        // A pull-down passes true to vm.fetch, whereas onResume passes false; showLoading = false
        // keeps the overlay hidden during this fetch.
        swipeRefreshLayout.onRefreshWithTask {
            withLoadingDeferred(showLoading = false) {
                vm.fetch(true)
            }
        }

        val scrollView = ObservableScrollView(ViewBuilder.getContext(swipeRefreshLayout))
        getYogaNode(scrollView).flattenAllowed = true
        scrollView.mergeStyle(null)
        getYogaNode(scrollView).flattenAllowed = true
        scrollView.flexGrowDefault()
        // A zero height plus flex grow makes the scroll view fill the space left in the swipe
        // layout rather than size to its content, and SCROLL overflow lets the content grow past
        // that height.
        getYogaNode(scrollView).setHeight(0F)
        getYogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)

        val content = YogaLayout(ViewBuilder.getContext(scrollView))
        getYogaNode(content).flattenAllowed = true
        content.mergeStyle(null)
        // The call order sets the vertical order on screen: headline row, then cash section, then
        // margin section.
        content.layoutStockBuyingPowerHeadRow()
        content.layoutAvailableCash()
        content.layoutFromMarginPower()
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(swipeRefreshLayout, scrollView)
        ViewBuilder.addView(root, swipeRefreshLayout)

        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        getYogaNode(loadingView).flattenAllowed = true
        loadingView.mergeStyle(null)
        // The loading view is added after the swipe-refresh area, so it is drawn over the content.
        // Its visibility follows loadingObservable until destroyViewDisposables is cleared.
        loadingObservable().bindTo(loadingView.loadingVisible).addTo(destroyViewDisposables)
        ViewBuilder.addView(root, loadingView)

        // Root is attached to the host only after its whole subtree is built.
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Runs at creation rather than on resume, so the flag that layoutFromMarginPower reads is
        // refreshed here and not on each return to the screen.
        vm.refreshMarginAccountOpened()
        registerRxStateViewModel(vm)
    }

    override fun onResume() {
        super.onResume()
        // Every resume refetches with false under the loading overlay, so the figures are reloaded
        // each time the screen comes back into view.
        withLoading {
            vm.fetch(false)
        }
    }

    /**
     * Adds a section header and six label rows, each showing one yen-formatted figure from the
     * same response.
     */
    fun ViewManager.layoutAvailableCash() {
        lgFormSectionHeader(R.string.inquiry_stock_buying_power_divider_available_cash, InquiryMarginFragment.sectionHeaderStyle)
        layoutInquiryLabelRow(getString(R.string.inquiry_stock_buying_power_label_cash_balance)) {
            // Each row subscribes to its own figure from vm.responseSubject. Disposal goes through
            // destroyViewDisposables, so the rows stop updating when it is cleared.
            vm.responseSubject.todayCashBalance().amountFormat().unitYen(context)
                .subscribe(textWithLayout())
                .addTo(destroyViewDisposables)
        }
        layoutInquiryLabelRow(getString(R.string.inquiry_stock_buying_power_label_in_cash)) {
            vm.responseSubject.inCash().amountFormat().unitYen(context)
                .subscribe(textWithLayout())
                .addTo(destroyViewDisposables)
        }
        layoutInquiryLabelRow(getString(R.string.inquiry_stock_buying_power_label_out_cash)) {
            vm.responseSubject.outCash().amountFormat().unitYen(context)
                .subscribe(textWithLayout())
                .addTo(destroyViewDisposables)
        }
        layoutInquiryLabelRow(getString(R.string.inquiry_stock_buying_power_label_box_rate_fee)) {
            vm.responseSubject.outCashRestComm().amountFormat().unitYen(context)
                .subscribe(textWithLayout())
                .addTo(destroyViewDisposables)
        }
        layoutInquiryLabelRow(getString(R.string.inquiry_stock_buying_power_label_tax_amount)) {
            vm.responseSubject.trfTaxAmt().amountFormat().unitYen(context)
                .subscribe(textWithLayout())
                .addTo(destroyViewDisposables)
        }
        // The closing row of the section passes isDivide = false, unlike the five rows above it.
        layoutInquiryLabelRow(getString(R.string.inquiry_stock_buying_power_label_available_cash), isDivide = false) {
            vm.responseSubject.availableCash().amountFormat().unitYen(context)
                .subscribe(textWithLayout())
                .addTo(destroyViewDisposables)
        }
    }

    fun ViewManager.layoutFromMarginPower() {
        // Read once while the view is built; if the flag changes afterwards, this section is
        // neither added nor removed until the view is rebuilt.
        if (vm.isMarginAccountOpened) {
            lgFormSectionHeader(R.string.inquiry_stock_buying_power_divider_from_margin_power, InquiryMarginFragment.sectionHeaderStyle)
            layoutInquiryLabelRow(getString(R.string.inquiry_stock_buying_power_label_from_margin_power), isDivide = false) {
                vm.responseSubject.fromMarginPower().amountFormat().unitYen(context)
                    .subscribe(textWithLayout())
                    .addTo(destroyViewDisposables)
            }
        }
    }

    /**
     * The headline row puts the label on the left, a value column aligned to its end, and a
     * separate yen unit view; unlike the section rows, the amount is formatted without unitYen
     * because the unit is its own view with its own style.
     */
    fun ViewManager.layoutStockBuyingPowerHeadRow() {
        val row = RowContainer(ViewBuilder.getContext(this))
        getYogaNode(row).flattenAllowed = true
        row.mergeStyle(null)
        row.mergeStyleWith {
            background(R.attr.lg_color_background)
            paddingHorizontal(it.dip(FormComponentStyle.innerSpacing))
            alignItems(YogaAlign.CENTER)
            // A fixed 48dp height with centered children keeps the label, value and unit
            // vertically aligned regardless of the value's length.
            height(it.dip(48))
        }
        row.addLabelRes(R.string.inquiry_stock_buying_power_label_stock_buying_power)

        val valueColumn = ColumnView(ViewBuilder.getContext(row))
        getYogaNode(valueColumn).flattenAllowed = true
        valueColumn.mergeStyle(null)
        valueColumn.mergeStyleWith {
            alignItems(YogaAlign.FLEX_END)
            justifyContent(YogaJustify.CENTER)
            // The 3dp right margin leaves a small gap between the amount and the unit view that
            // follows it.
            marginRight(it.dip(3))
        }
        val valueStyle = styleOfAll(LabelStyle.accentSizeWeight, LabelStyle.lgNumberStyle, LabelStyle.defaultSize)
        val valueView: TextView = AppCompatTextView(ViewBuilder.getContext(valueColumn))
        getYogaNode(valueView).flattenAllowed = true
        valueView.mergeStyle(valueStyle)
        valueView.isHorizontalScrollBarEnabled = false
        valueView.isVerticalScrollBarEnabled = false
        // Held in destroyViewDisposables like the section rows, so this value stops updating when
        // the view's disposables are cleared.
        vm.responseSubject.stockBuyingPower().amountFormat()
            .subscribe(valueView.textWithLayout())
            .addTo(destroyViewDisposables)
        ViewBuilder.addView(valueColumn, valueView)
        ViewBuilder.addView(row, valueColumn)

        val unitStyle = styleOfAll(
            LabelStyle.accentSizeWeight,
            LabelStyle.lgNumberStyle,
            styleOfAll(LabelStyle.unitSize, LabelStyle.defaultSize)
        )
        val unitView: TextView = AppCompatTextView(ViewBuilder.getContext(row))
        getYogaNode(unitView).flattenAllowed = true
        unitView.mergeStyle(unitStyle)
        unitView.isHorizontalScrollBarEnabled = false
        unitView.isVerticalScrollBarEnabled = false
        // The unit text is static; only the amount in valueView changes with the response.
        unitView.setText(R.string.unit_yen)
        unitView.mergeStyleWith {
            // The 4dp top margin shifts the unit down from the row's centered alignment, so it
            // does not sit at the same height as the larger amount.
            marginTop(it.dip(4))
        }
        ViewBuilder.addView(row, unitView)

        ViewBuilder.addView(this, row)
    }

    /**
     * Adds a strip on the same secondary background as root, showing the time from
     * vm.serverDatetimeSubject, with 4dp of padding below it to separate it from the content.
     */
    fun ViewManager.layoutUpdateDatetime() {
        val container = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(container).flattenAllowed = true
        container.mergeStyle(null)
        container.mergeStyleWith {
            background(R.attr.lg_color_background_secondary)
            paddingBottom(it.dip(4))
        }
        container.lgUpdatedDatetime(vm.serverDatetimeSubject)
        ViewBuilder.addView(this, container)
    }

}
