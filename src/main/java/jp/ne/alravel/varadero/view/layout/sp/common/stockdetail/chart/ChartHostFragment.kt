/*
 * Abstract base for stock-detail chart host fragments. It holds the stock and loading-state
 * subjects that hosts forward to the chart page, and it hands embedded-fragment registration and
 * replacement to the EmbedFragmentHost defaults. It also supplies ViewManager extension builders
 * for the header row, config button, host-switch button, interval picker and OHLC view. Each
 * builder creates a view, styles it, runs the caller's block or wires a click, and then adds the
 * view to the receiving ViewManager. onLoadState runs the base state load and then installs the
 * embed-fragment mixin.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.enums.ChartHostType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.components.ChartOHLCViewUI
import jp.ne.alravel.varadero.view.components.createSmallPickerButton
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.findParentFragment
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.mixin.EmbedFragmentHost
import simplex.laguna.ui.mixin.EmbedFragmentMixin
import simplex.laguna.ui.mixin.useEmbedFragmentMixin
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimension
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addSingleSelectPicker
import simplex.laguna.ui.views.select.SingleSelectViewModel

abstract class ChartHostFragment : BaseFragment(), EmbedFragmentHost {
  /**
   * Nothing in this class assigns this property directly, and reading a lateinit property before
   * it is assigned throws.
   */
  override lateinit var embedFragmentMixin: EmbedFragmentMixin

  /**
   * A BehaviorSubject replays its latest value to each new subscriber, so a chart page that
   * subscribes late through isLoading still sees the current loading state.
   */
  val booleanSubject: BehaviorSubject<Boolean> = booleanSubject()
  /**
   * The value is wrapped in RxOptional so that having no stock can be emitted as a value.
   */
  val stockSubject: BehaviorSubject<RxOptional<Stock>> = optionalSubject()

  /** The stock under the name the hosts forward it by. */
  val stock: BehaviorSubject<RxOptional<Stock>> get() = stockSubject

  /** Whether the host is polling its chart; the chart page shows its loading view meanwhile. */
  val isLoading: BehaviorSubject<Boolean> get() = booleanSubject

  /** Disposed with the view (the name the hosts add their view bindings to). */
  val onViewDestroy get() = destroyViewDisposables

  /**
   * Passes this fragment as the host to the shared default implementation, so the embedding logic
   * lives in one place.
   */
  override fun register(id: Int, fragmentClass: Class<out Fragment>, tag: String?, initializer: ((Fragment) -> Unit)?) =
    EmbedFragmentHost.EmbedFragmentHostDefaults.register(this, id, fragmentClass, tag, initializer)

  /**
   * Delegates to the shared defaults in the same way as register, with this fragment as the host.
   */
  override fun replace(id: Int, tag: String?, callback: (() -> Unit)?) =
    EmbedFragmentHost.EmbedFragmentHostDefaults.replace(this, id, tag, callback)

  /**
   * The base state load runs first, and only then is the embed-fragment mixin set up.
   */
  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)
    this.useEmbedFragmentMixin()
  }

  /**
   * Builds an icon-font config glyph inside a masked frame; a click on the frame calls action with
   * the lambda's View receiver.
   */
  protected fun ViewManager.layoutChartConfigButton(action: (View) -> Unit) {
    val container = MaskedFrameLayout(ViewBuilder.getContext(this))
    yogaNode(container).flattenAllowed = true
    container.mergeStyle(null)
    // The enum constant's name is wrapped in braces at the setIconicsText call below, which is the
    // form that call is given here.
    val iconName = VaraderoFontIcons.Icon.VR_CONFIG_SMALL.name
    val iconStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
    val view: TextView = AppCompatTextView(ViewBuilder.getContext(container))
    yogaNode(view).flattenAllowed = true
    view.mergeStyle(iconStyle)
    view.isHorizontalScrollBarEnabled = false
    view.isVerticalScrollBarEnabled = false
    // Applied after iconStyle, so these values replace its size and color: primary color, a 25dp
    // font and the standard left margin.
    view.mergeStyleWith {
      colorAttr = R.attr.lg_color_primary
      fontSize = view.context.dp(25)
      marginLeft = view.context.dp(VNViewStyle.margin)
    }
    ViewBuilder.addView(container, view)
    view.setIconicsText("{$iconName}")
    container.exclusiveOnClick { action(this) }
    ViewBuilder.addView(this, container)
  }

  /**
   * Builds a 25dp image button that shows imageRes and asks the enclosing chart page to switch to
   * chartHostType when tapped.
   */
  protected fun ViewManager.layoutChartHostChangeButton(imageRes: Int, chartHostType: ChartHostType) {
    val container = MaskedFrameLayout(ViewBuilder.getContext(this))
    yogaNode(container).flattenAllowed = true
    container.mergeStyle(null)
    container.applyMarginLeft(container.context.dp(VNViewStyle.margin))
    val model = ImageResourceModel()
    val imageView = ImageViewContainer(ViewBuilder.getContext(container), model, ImageView.ScaleType.FIT_CENTER)
    yogaNode(imageView).flattenAllowed = true
    imageView.mergeStyle(null)
    imageView.mergeStyleWith {
      width = imageView.context.dp(25)
      height = imageView.context.dp(25)
    }
    // The image is not set on the view itself; the resource id is pushed into the container's view
    // model.
    imageView.vm.imageResource.onNextOptional(imageRes)
    ViewBuilder.addView(container, imageView)
    // If no ancestor is a StockDetailChartPageFragment, the safe cast yields null and the tap does
    // nothing.
    container.exclusiveOnClick {
      // Switch the chart host on the enclosing chart page, if there is one
      val fragment = this@ChartHostFragment.findParentFragment { parent ->
        StockDetailChartPageFragment::class.java.isAssignableFrom(parent.javaClass)
      }
      (fragment as? StockDetailChartPageFragment)?.selectChartHost(chartHostType)
    }
    ViewBuilder.addView(this, container)
  }

  /**
   * Builds a 42dp row with its items centered vertically and packed toward the end, horizontal
   * padding, and a thin bottom border.
   */
  protected fun ViewManager.layoutHeaderRow(layout: YogaLayout.() -> Unit) {
    val row = RowContainer(ViewBuilder.getContext(this))
    yogaNode(row).flattenAllowed = true
    row.mergeStyle(null)
    row.mergeStyleWith {
      alignItems = YogaAlign.CENTER
      justifyContent = YogaJustify.FLEX_END
      height = row.context.dp(42)
      paddingHorizontal = row.context.dp(VNViewStyle.margin)
      val borderBuilder = BorderStyle.builder(it)
      borderBuilder.bottomEdge()
      borderBuilder.thinWidth()
      border = borderBuilder.build()
    }
    // The caller's block fills and configures the row before the row is attached to the receiver.
    layout(row)
    ViewBuilder.addView(this, row)
  }

  /** The header row under the name the comparison host uses (see [layoutHeaderRow]). */
  protected fun ViewManager.layoutHeaderBar(layout: YogaLayout.() -> Unit) = layoutHeaderRow(layout)

  /** The interval picker under the name the comparison host uses (see [layoutIntervalTypePicker]). */
  protected fun ViewManager.layoutIntervalButton(vm: SingleSelectViewModel<IntervalType>, id: Int) = layoutIntervalTypePicker(vm, id)

  /**
   * Adds a 75dp small picker button; tapping it opens ProjectSingleSelectFragment for vm, with
   * extraParam passed through, and layoutIntervalButton always passes null here.
   */
  protected fun ViewManager.layoutIntervalTypePicker(vm: SingleSelectViewModel<IntervalType>, id: Int, extraParam: Map<String, Any?>? = null) {
    this.addSingleSelectPicker(vm, createButton = ::createSmallPickerButton) {
      this.mergeStyleWith {
        width = this@addSingleSelectPicker.context.dp(75)
        marginVertical = this@addSingleSelectPicker.context.dimension(R.dimen.lg_view_margin)
        marginLeft = this@addSingleSelectPicker.context.dimension(R.dimen.lg_view_margin)
      }
      // The view gets the same id that showPicker receives, so the picker and its button share
      // that id.
      this.id = id
      showPicker(this@ChartHostFragment, id, ProjectSingleSelectFragment::class.java, extraParam)
    }
  }

  /**
   * Builds the OHLC readout host, which flex-grows to take the row's spare space and has vertical
   * and right margins.
   */
  protected fun ViewManager.layoutOHLCView(layout: UiHostView<out ChartOHLCViewUI>.() -> Unit) {
    val ui = ChartOHLCViewUI()
    val hostView = UiHostView(ViewBuilder.getContext(this), ui)
    yogaNode(hostView).flattenAllowed = true
    hostView.applyFlexGrow()
    hostView.mergeStyleWith {
      marginVertical = hostView.context.dimension(R.dimen.lg_view_margin)
      marginRight = hostView.context.dimension(R.dimen.lg_view_margin)
    }
    // The caller configures the host view before it is added to the receiver.
    layout(hostView)
    ViewBuilder.addView(this, hostView)
  }
}
