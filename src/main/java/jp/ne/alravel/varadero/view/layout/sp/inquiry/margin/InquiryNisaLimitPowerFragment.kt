/*
 * Builds a pull-to-refresh, scrollable screen that shows two yen amounts taken from the view
 * model's response stream, with an update timestamp above them and a loading overlay. createView
 * nests the views from the inside out. The content column goes into a scroll view, the scroll view
 * into a SwipeRefreshLayout, and that layout into the root after the timestamp strip, with the
 * loading view added last. Every Rx binding is added to destroyViewDisposables, so subscriptions
 * last only as long as the view. The view model is registered in onActivityCreated, each onResume
 * runs fetch(false), and a pull gesture runs fetch(true).
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.margin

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
import jp.ne.alravel.varadero.dto.extensions.nisaBuyingPower
import jp.ne.alravel.varadero.dto.extensions.nisaLimitPower
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.layoutInquiryLabelRow
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgUpdatedDatetime
import org.kodein.di.newInstance
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimenToPixels
import simplex.laguna.ui.util.dpToPixels
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelRes

/**
 * Shows the NISA limit power and NISA buying power from vm.responseSubject, with pull-to-refresh and
 * a loading overlay.
 */
class InquiryNisaLimitPowerFragment: BaseFragment() {
  /**
   * One view model per fragment instance, built with the fragment's kodein; every binding and
   * fetch in this class goes through it.
   */
  val vm: InquiryMarginDetailViewModel by newInstance { InquiryMarginDetailViewModel(kodein) }

  override fun createView(ui: UiHost<Fragment>): View {
    val root = FitSizeLayout(ViewBuilder.getContext(ui))
    getYogaNode(root).flattenAllowed = true
    root.applyStyle(ViewStyle.fragmentContainer)
    root.style {
      backgroundColorAttr = R.attr.lg_color_background_secondary
      // Top padding equals the thin border width, so content starts below the thin top-edge border
      // set just after.
      paddingTop = it.dimenToPixels(R.dimen.lg_border_width_thin)
      val borderBuilder = BorderStyle.builder(it)
      borderBuilder.topEdge()
      borderBuilder.thinWidth()
      border = borderBuilder.build()
    }
    // Added to root before the refresh layout, so the timestamp strip sits above the scrolling
    // area.
    root.layoutUpdateDatetime()

    val colorAttrs = listOf(LagunaR.attr.lg_color_default)
    val refreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(root))
    getYogaNode(refreshLayout).flattenAllowed = true
    refreshLayout.applyStyle(null)
    // the refresh layout's own child views stay out of the yoga layout
    refreshLayout.childrenSequence().forEach { getYogaNode(it).visible = false }
    val refreshContext = refreshLayout.context
    // Each colour attribute is resolved against the refresh layout's context; with the single
    // attribute listed, the spinner gets one colour.
    refreshLayout.setColorSchemeColors(*IntArray(colorAttrs.size) { refreshContext.colorFromAttr(colorAttrs[it]) })
    refreshLayout.setFlexGrow()
    refreshLayout.onRefreshWithTask {
      // Passes true where onResume passes false, so a pull and a resume ask the view model for
      // different fetch modes; showsProgress is turned off for this call.
      runApi(this, showsProgress = false) { vm.fetch(true) }
    }

    val scrollView = ObservableScrollView(ViewBuilder.getContext(refreshLayout))
    getYogaNode(scrollView).flattenAllowed = true
    scrollView.applyStyle(null)
    getYogaNode(scrollView).flattenAllowed = true
    scrollView.setFlexGrow()
    // A zero base height plus flex grow makes the scroll view take the height left in the root
    // rather than its content's height. SCROLL overflow then lets the content run past that
    // height.
    getYogaNode(scrollView).setHeight(0f)
    getYogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)

    val content = YogaLayout(ViewBuilder.getContext(scrollView))
    getYogaNode(content).flattenAllowed = true
    content.applyStyle(null)
    content.layoutNisaLimitPowerHeadRow()
    content.layoutNisaBuyingPower()
    // Attached inner to outer: the content into the scroll view, the scroll view into the refresh
    // layout, and the refresh layout into root.
    ViewBuilder.addView(scrollView, content)
    ViewBuilder.addView(refreshLayout, scrollView)
    ViewBuilder.addView(root, refreshLayout)

    val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
    getYogaNode(loadingView).flattenAllowed = true
    loadingView.applyStyle(null)
    // The overlay's visibility follows loadingObservable, and the binding is dropped when the view
    // is destroyed.
    loadingObservable().bindTo(loadingView.loadingVisible).addTo(destroyViewDisposables)
    ViewBuilder.addView(root, loadingView)
    ViewBuilder.addView(ui, root)
    return root
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Runs before registerRxStateViewModel, so this refresh is requested before the view model is
    // registered with the fragment.
    vm.refreshMarginAccountOpened()
    registerRxStateViewModel(vm)
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, not only the first, so returning to the screen fetches again.
    launchApi { vm.fetch(false) }
  }

  fun ViewManager.layoutUpdateDatetime() {
    val layout = YogaLayout(ViewBuilder.getContext(this))
    getYogaNode(layout).flattenAllowed = true
    layout.applyStyle(null)
    layout.style {
      backgroundColorAttr = R.attr.lg_color_background_secondary
      paddingBottom = it.dpToPixels(4)
    }
    // The timestamp text comes from the view model's serverDatetimeSubject.
    layout.lgUpdatedDatetime(vm.serverDatetimeSubject)
    ViewBuilder.addView(this, layout)
  }

  /**
   * A 48dp row holding the label, a right-aligned value column and a separate yen unit label, in
   * that order from left to right.
   */
  fun ViewManager.layoutNisaLimitPowerHeadRow() {
    val row = RowContainer(ViewBuilder.getContext(this))
    getYogaNode(row).flattenAllowed = true
    row.applyStyle(null)
    row.style {
      backgroundColorAttr = R.attr.lg_color_background
      paddingHorizontal = it.dpToPixels(FormComponentStyle.innerSpacing)
      alignItems = YogaAlign.CENTER
      height = it.dpToPixels(48)
    }

    row.addLabelRes(R.string.inquiry_nisa_limit_power_label_nisa_limit_power)

    val column = ColumnView(ViewBuilder.getContext(row))
    getYogaNode(column).flattenAllowed = true
    column.applyStyle(null)
    column.style {
      // FLEX_END pushes the value to the column's trailing edge, and the 3dp right padding keeps
      // it a little away from the unit label.
      alignItems = YogaAlign.FLEX_END
      justifyContent = YogaJustify.CENTER
      paddingRight = it.dpToPixels(3)
    }

    val valueStyle = styleOfAll(LabelStyle.fontBold, LabelStyle.size5, LabelStyle.default)
    val valueView: TextView = AppCompatTextView(ViewBuilder.getContext(column))
    getYogaNode(valueView).flattenAllowed = true
    valueView.applyStyle(valueStyle)
    valueView.isHorizontalScrollBarEnabled = false
    valueView.isVerticalScrollBarEnabled = false
    // The NISA limit power from the response stream is formatted as an amount and written into the
    // value view. The unit is not appended here because the row has its own unit label.
    vm.responseSubject.nisaLimitPower().amountFormat()
      .subscribe(valueView.textWithLayout())
      .addTo(destroyViewDisposables)
    ViewBuilder.addView(column, valueView)
    ViewBuilder.addView(row, column)

    // 表示単位
    val unitStyle = styleOfAll(LabelStyle.fontBold, LabelStyle.size5, styleOfAll(LabelStyle.size8, LabelStyle.default))
    val unitView: TextView = AppCompatTextView(ViewBuilder.getContext(row))
    getYogaNode(unitView).flattenAllowed = true
    unitView.applyStyle(unitStyle)
    unitView.isHorizontalScrollBarEnabled = false
    unitView.isVerticalScrollBarEnabled = false
    // The unit text is a fixed string resource and never changes with the response.
    unitView.setText(R.string.unit_yen)
    unitView.style {
      marginTop = it.dpToPixels(4)
    }
    ViewBuilder.addView(row, unitView)
    ViewBuilder.addView(this, row)
  }

  /**
   * Adds a section header using InquiryMarginFragment's header style, then one label row without a
   * divider.
   */
  fun ViewManager.layoutNisaBuyingPower() {
    this.lgFormSectionHeader(
      labelRes = R.string.inquiry_nisa_limit_power_divider_nisa_buying_power,
      extraContainerRule = InquiryMarginFragment.sectionHeaderStyle)

    this.layoutInquiryLabelRow(
      title = getString(R.string.inquiry_nisa_limit_power_label_nisa_buying_power),
      isDivide = false
    ) {
      // Unlike the head row, the yen unit is added in the stream by unitYen, so one text view
      // holds both the amount and the unit. The subscription targets the lambda's receiver and is
      // disposed with the view.
      vm.responseSubject.nisaBuyingPower().amountFormat().unitYen(context)
        .subscribe(this.textWithLayout()).addTo(destroyViewDisposables)
    }
  }
}
