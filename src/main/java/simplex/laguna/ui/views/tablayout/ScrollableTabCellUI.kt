/*
 * Builds and refreshes one tab cell of a scrollable tab strip: a full-width masked frame holding a
 * centered title label and an indicator bar. createView must run before update, because update
 * writes to the lateinit views that createView assigns. Each update rebinds the cell to a tab
 * item, width, position, tab index and click callback. It then subscribes to the pager state's
 * selected tab, so the title style and indicator visibility follow the selection. The subscription
 * sits in a serial disposable that belongs to the cell's lifecycle bag.
 */
package simplex.laguna.ui.views.tablayout

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo

import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setWidthPercent
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.subscribeWithWeakRef
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout

@Suppress("IntroduceWhenSubject", "UnusedReceiverParameter")
class ScrollableTabCellUI : ViewProvider<BaseLGView> {
  lateinit var container: ViewGroup
  lateinit var titleLabel: TextView
  lateinit var indicator: ViewGroup
  /**
   * Both indices stay at -1 until update runs; onClickCell is null until then, so a click on a
   * fresh cell invokes nothing.
   */
  var position: Int = -1
  var tabIndex: Int = -1
    private set
  var onClickCell: ((Int, Int) -> Unit)? = null
    private set
  private val disposables = SerialDisposable()
  /**
   * The serial disposable is put in the lifecycle bag, so the subscription it holds is disposed
   * when the bag is disposed.
   */
  private val lifecycleDisposable: CompositeDisposable = DisposeBagFactory.createBagFor(this).also { it.add(disposables) }

  override fun createView(ui: UiHost<out BaseLGView>): View {
    val container = MaskedFrameLayout(ViewBuilder.getContext(ui))
    getYogaNode(container).flattenAllowed = true
    container.mergeStyle(null)
    this.container = container
    container.setWidthPercent(100f)

    val baseTitleStyle = styleOfAll(LabelStyle.size7, null)
    val titleStyle = styleOfAll(LabelStyle.default, LabelStyle.size5, baseTitleStyle)

    val titleLabel: TextView = AppCompatTextView(ViewBuilder.getContext(container))
    getYogaNode(titleLabel).flattenAllowed = true
    titleLabel.mergeStyle(titleStyle)
    titleLabel.setHorizontalScrollBarEnabled(false)
    titleLabel.setVerticalScrollBarEnabled(false)
    titleLabel.gravity = Gravity.CENTER
    titleLabel.setWidthPercent(100f)
    ViewBuilder.addView(container, titleLabel)
    this.titleLabel = titleLabel

    val indicator = YogaLayout(ViewBuilder.getContext(container))
    getYogaNode(indicator).flattenAllowed = true
    indicator.mergeStyle(null)
    indicator.mergeStyleWith {
      // The indicator starts with zero height; update later sets its real height and color from
      // the pager options.
      setHeight(0)
    }
    ViewBuilder.addView(container, indicator)
    this.indicator = indicator

    // The click handler reads position and tabIndex when the click happens, so it reports the
    // values from the latest update, not from creation.
    container.exclusiveOnClick {
      onClickCell?.invoke(position, tabIndex)
    }
    ViewBuilder.addView(ui, container)
    return container
  }

  fun update(
    tabItem: TabItem,
    tabWidth: Float,
    position: Int,
    tabIndex: Int,
    onClickCell: (Int, Int) -> Unit,
    state: TabPagerState
  ) {
    titleLabel.text = tabItem.title
    container.applyWidth(tabWidth)

    container.requestLayout()
    this.position = position
    this.tabIndex = tabIndex
    this.onClickCell = onClickCell


    // Both styles are rebuilt on every update from the current state.options, and the colors are
    // resolved against a context when the style is applied.
    val titleLabelStyleNormal = styleOf { ctx ->
      setColor(state.options.tabNormalTextColor.invoke(ctx))
      setTypeFace(state.options.normalTypeface)
    }

    val titleLabelStyleSelected = styleOf { ctx ->
      setColor(state.options.tabSelectedTextColor.invoke(ctx))
      setTypeFace(state.options.selectedTypeface)
    }

    val tabDisposable = disposables.setNewDisposable()
    // The SerialDisposable holding it is in the lifecycle bag, so it is disposed together with the cell.
    // Update text style when tab selected or unselected
    state.selectedTab.subscribeWithWeakRef(this@ScrollableTabCellUI) { selectedIndex ->
        val ui = this
        // For example, if selectedIndex is 2, only the cell with tabIndex 2 shows its indicator
        // and the selected style; every other cell hides its indicator with GONE and uses the
        // normal style.
        val isSelectedTab = selectedIndex == tabIndex
        ui.indicator.visibility = when (isSelectedTab) {
          true -> View.VISIBLE
          false -> View.GONE
        }
        ui.titleLabel.mergeStyle(when (isSelectedTab) {
          true -> titleLabelStyleSelected
          false -> titleLabelStyleNormal
        })
    }.addTo(tabDisposable)

    // The indicator's height and color are reapplied on each update; while it is GONE it takes no
    // layout space.
    indicator.mergeStyleWith { ctx ->
      setHeight(state.options.tabIndicatorHeight.invoke(ctx))
      setBackgroundColor(state.options.tabIndicatorBackgroundColor.invoke(ctx))
    }
  }
}
