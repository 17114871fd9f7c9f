/*
 * Builds a tab strip as a horizontal RecyclerView inside a Yoga container and keeps it in step
 * with a TabPagerState. createView must run first, since it sets the lateinit container, list,
 * adapter and layout manager; onTabSelected then hands the state to the adapter and subscribes to
 * its events. Pager selections arrive as SelectByPager events and scroll the strip to center their
 * tab, while picks reported by the adapter go out as SelectByTab events. In looped mode the scroll
 * listener re-anchors the list near either end. The flags ready, isSelectingTab and scrollSyncing
 * keep these paths apart until the list goes idle.
 */
package simplex.laguna.ui.views.tablayout

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import kotlin.math.abs
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setTopMargin
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider

open class ScrollableTabUI() : ViewProvider<BaseLGView>, TabLayoutListener {
  private var leadingOffset: Float = 0f

  lateinit var container: ViewGroup
  lateinit var listView: MeasureWidthRecyclerView
  lateinit var tabListAdapter: ScrollableTabViewAdapter
  lateinit var listViewLayoutManager: LinearLayoutManager

  private var currentIndex: Int = 0
  /**
   * Set once a pick from the list is emitted as SelectByTab, so later picks are ignored until the
   * list goes idle.
   */
  private var isSelectingTab = false
  /**
   * Set while syncSelectedTab's scroll runs, so onListScrolled does not re-anchor under it;
   * cleared on idle.
   */
  private var scrollSyncing = false

  private var dataSource: TabPagerState? = null
  val disposables = SerialDisposable()

  open val currentState: TabPagerState?
    get() = dataSource

  val selectedTabIndex: Int
    get() = currentIndex

  val scrollInfo: TabWidthCalculator get() = tabListAdapter.getOffsetCache()
  /**
   * False until the first layout change after binding or a ResetInitial event has centered the
   * tab; before then syncSelectedTab and onListScrolled do nothing.
   */
  var ready = false
  /**
   * Only a ResetInitial event sets this.
   */
  var initialized = false
    private set


  // Re-anchors the looped tab list when it drifts too close to either end.
  private fun init() {
    val dataSource = currentState ?: return
    val cal = tabListAdapter.getOffsetCache()

    // With no tabs or a zero width there is nothing to re-anchor, so it returns early.
    val totalWidth = cal.totalWidth.let {
      if (dataSource.tabs.isEmpty() || it == 0f) return
      it
    }
    val loopCount = tabListAdapter.loopFactor
    val leadingOffset = getTotalLeadingOffset()
    val tabCount = dataSource.tabs.size
    val difference = totalWidth - leadingOffset
    val overflow = leadingOffset - (loopCount - 2) * totalWidth

    // Example: totalWidth 1000 and loopFactor 5. A leadingOffset of 300 gives difference 700, so
    // item tabCount * 2 is placed 700 px from the left edge. A leadingOffset of 3200 gives
    // overflow 3200 - 3000 = 200, so that item starts 200 px left of the edge. Offsets from 1000
    // to 3000 leave the list as it is.
    when {
      difference > 0 -> listViewLayoutManager.scrollToPositionWithOffset(
        tabCount * 2,
        difference.toInt()
      )
      overflow > 0 -> listViewLayoutManager.scrollToPositionWithOffset(
        tabCount * 2,
        -overflow.toInt()
      )
    }
  }

  private fun getTotalLeadingOffset(): Float {
    val childForAdapter = listView.getChildAt(0) ?: return 0f
    val holder =
      listView.getChildViewHolder(childForAdapter) as? TabViewHolder ?: return 0f
    val index = holder.cell.position
    // Scrolled distance is widthBefore(index) of the child's adapter position (across the looped
    // copies) minus its left, which is negative when partly scrolled off. For example, 300 and -40
    // give 340. The result is also cached in the field.
    leadingOffset = tabListAdapter.getOffsetCache().widthBefore(index) - holder.itemView.left
    return leadingOffset
  }

  private fun refreshTabs() {
    tabListAdapter.resetOffsets()
  }

  private fun setCurrentIndex(index: Int) {
    currentIndex = index
  }

  private fun onPageScrolled(position: Int, index: Int) {
    val dataSource = currentState ?: return
    // Picking the tab that is already selected, or a second pick before the list goes idle, emits
    // nothing.
    if (index == dataSource.selectedTab.someValue || isSelectingTab) return
    isSelectingTab = true
    dataSource.emit(TabEvent.SelectByTab(index))
    // The list is centered on position, while index is what gets emitted and compared with the
    // selected tab.
    centerTabInList(position, true)
  }

  private fun bindPagerState() {
    val corePool = disposables.setNewDisposable()
    val state = currentState ?: return
    // The container's bottom padding and bottom border width both come from tabBorderWidth in the
    // state's options.
    with(state.options) {
      container.mergeStyleWith { context ->
        setPaddingBottom(tabBorderWidth.invoke(context))
        setBackgroundColor(tabBackgroundColor.invoke(context))

        setBorder(BorderStyle.builder(context).run {
          bottomEdge()
          setWidth(tabBorderWidth.invoke(context))
          setHeight(tabBorderColor.invoke(context))
          build()
        })
      }
      // The adapter's cached offsets are cleared on every bind and on every RefreshEvent.
      refreshTabs()
    }

    state.events.subscribe { event ->
      when (event) {
        is TabEvent.SelectByPager -> syncSelectedTab(event.index, event.animated)
        is TabEvent.Initial -> setCurrentIndex(event.index)
        is TabEvent.ResetInitial -> {
          // Clearing ready makes the next layout change center the new currentIndex again.
          ready = false
          currentIndex = event.index
          initialized = true
        }
        is TabEvent.RefreshEvent -> refreshTabs()
        else -> {}
      }
    }.addTo(corePool)
  }

  /**
   * Needs createView to have run, since it uses tabListAdapter.
   */
  override fun onTabSelected(tabPagerState: TabPagerState?) {
    dataSource = tabPagerState
    tabListAdapter.setDataSource(tabPagerState)
    bindPagerState()
  }

  private fun onListScrolled() {
    // Re-anchoring waits for the first centering and is held off while a synced scroll runs.
    if (!ready || scrollSyncing) return
    init()
  }

  private fun onScrollStateChanged(newState: Int) {
    // Idle ends both a tab pick and a synced scroll, notifies the state and re-anchors once more.
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      currentState?.notifyIdle()
      isSelectingTab = false
      scrollSyncing = false
      init()
    }
  }

  private fun centerTabInList(tabIndex: Int, smoothScroll: Boolean) {
    // A smooth scroll still running (the pager's own SelectByPager for the same page) would add
    // its distance to this one and carry the strip a tab too far.
    listView.stopScroll()
    // Example: tabOffset 1500, list width 800 and leadingOffset 900 give 1500 - 400 - 900 = 200, a
    // 200 px scroll toward later tabs.
    val tabOffset = tabListAdapter.getOffsetCache().widthBefore(tabIndex, true)
    val leadingOffset = getTotalLeadingOffset()
    val viewportCenter = listView.width.toFloat() / 2f

    val offsetDifference = tabOffset - viewportCenter - leadingOffset
    if (smoothScroll) {
      listView.smoothScrollBy(offsetDifference.toInt(), 0)
    } else {
      listView.scrollBy(offsetDifference.toInt(), 0)
    }
  }

  private fun syncSelectedTab(selectedIndex: Int, animated: Boolean) {
    val dataSource = currentState ?: return
    if (!ready) return
    if (tabListAdapter.isInfiniteScroll) {
      // The midpoint of the visible adapter positions stands for the copy now on screen.
      val currentLoopPosition =
        (listViewLayoutManager.findFirstVisibleItemPosition() + listViewLayoutManager.findLastVisibleItemPosition()) / 2
      if (currentLoopPosition > 0) {
        val tabCount = dataSource.tabs.size


        // Of all copies of selectedIndex, the one nearest that midpoint is chosen. Example: 4
        // tabs, loopFactor 5, midpoint 10, selectedIndex 1. Candidates 1, 5, 9, 13 and 17 lie 9,
        // 5, 1, 3 and 7 away, so loop index 2 and position 9 win. The fallback 1 applies only when
        // loopFactor is not positive.
        val targetLoopIndex = (0 until tabListAdapter.loopFactor).minByOrNull { loopIndex ->
          val candidateDistance = currentLoopPosition - (selectedIndex + loopIndex * tabCount)
          abs(candidateDistance)
        } ?: 1

        // Cleared on idle; until then onListScrolled does not re-anchor under this scroll.
        scrollSyncing = true
        centerTabInList(selectedIndex + targetLoopIndex * tabCount, animated)
      }
    } else if (!tabListAdapter.isScrollDisabled()) {
      listView.scrollToPosition(selectedIndex)
    }
  }

  override fun createView(ui: UiHost<out BaseLGView>): View {
    val group = YogaLayout(ViewBuilder.hostContext(ui))
    // grow(true): the strip and its list fill the tab bar's height, which the tab cells take.
    group.getYogaNode().run { flattenAllowed = true; flexGrow = 1f }
    group.mergeStyle(null)
    container = group
    ViewBuilder.viewContext(group)

    val scrollView = MeasureWidthRecyclerView(group.context).apply {
      getYogaNode().run { flattenAllowed = true; flexGrow = 1f }
      mergeStyle(null)
      mergeStyleWith {
        this@apply.setTopMargin()
      }

      id = R.id.lg_scrollable_tab_view_scroll
      listViewLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
      layoutManager = listViewLayoutManager
      tabListAdapter = ScrollableTabViewAdapter(context)
      adapter = tabListAdapter

      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          this@ScrollableTabUI.onScrollStateChanged(newState)
        }
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          onListScrolled()
        }
      })

      tabListAdapter.setPageChangeListener { position, index ->
        onPageScrolled(position, index)
      }
      // Runs on each layout change until ready. In looped mode it centers currentIndex in the
      // third copy, tabCount * 2 positions in. The scroll this causes still sees ready as false,
      // so init does not run during it.
      addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        if (!ready) {
          val state = currentState
          if (tabListAdapter.isInfiniteScroll && state != null) {
            centerTabInList(currentIndex + state.tabs.size * 2, false)
          }
          launchInMainScope { ready = true }
        }
      }
      // Scrolling is disabled when one copy of the tabs is narrower than the measured list, that
      // is, when all the tabs fit.
      measureWidthCallback = { measuredWidth ->
        tabListAdapter.setScrollDisabled(tabListAdapter.getOffsetCache().totalWidth < measuredWidth)
      }
    }
    ViewBuilder.addChild(group, scrollView)
    listView = scrollView
    ViewBuilder.addToHost(ui, group)
    return group
  }


  /**
   * Exposes the cell UI so that getTotalLeadingOffset can read the cell's position.
   */
  class TabViewHolder(view: View, private val cellUi: ScrollableTabCellUI) : RecyclerView.ViewHolder(view) {
    val cell get() = cellUi
  }
}
