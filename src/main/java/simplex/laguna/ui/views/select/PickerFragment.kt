/*
 * Builds a modal picker from a full-size frame that holds a styled container with a header above a
 * scrolling list of rows. The header text and its visibility follow `selection.subject`. Each time
 * the view model's item text list emits, the list rebuilds all of its rows, marks the selected row
 * and scrolls it into view after the next layout pass. Every subscription goes into `disposables`,
 * which `onDestroyView` disposes and then replaces. The layout steps are open extension functions,
 * so subclasses can replace the header, the body or the row layout.
 */
package simplex.laguna.ui.views.select

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.*
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.*
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.lgColumn
import simplex.laguna.ui.views.lgFrame
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgScrollView
import simplex.laguna.ui.views.lgView

/**
 * Picker over the items of `selection.viewModel`: a header with the title, then a scrolling list with one
 * row per item, and the current selection marked.
 */
open class PickerFragment<T> : LGFragment() {
    /**
     * Collects every subscription made while building the view, from both the header and the body.
     */
    var disposables = CompositeDisposable()
        private set

    val selection = SingleSelectHolder<T>()

    open val style = PickerFragmentStyle

    override fun createView(ui: UiHost<out Fragment>): View {
        return with(ui) {
            lgFrame {
                flexGrow()

                lgView {
                    mergeStyle(style.container)

                    // A tap on the container closes the modal without changing the selection; rows
                    // set their own handler, which updates the selection first.
                    exclusiveOnClick {
                        closeModal()
                    }

                    layoutHeader()
                    layoutBody()
                }
            }
        }
    }

    open fun ViewManager.layoutBody() {
        lgScrollView {
            getYogaNode().flattenAllowed = true
            flexGrow()
            getYogaNode().setHeight(0f)
            getYogaNode().setOverflow(YogaOverflow.SCROLL)
            getYogaNode().setHeightAuto()
            // Caps the list at `maxHeightPercent` of the parent's height: with 60 and a 1000px
            // parent, the list stops growing at 600px and scrolls.
            getYogaNode().setMaxHeightPercent(style.maxHeightPercent)
            // The merged style sets `flexGrow` back to 0 after the `flexGrow()` call above, so the
            // list takes its content height up to the cap instead of filling the container.
            mergeStyleWith {
                flexGrow = 0f
                include(this@PickerFragment.style.scrollBody, it)
            }
            id = lgViewId("scrollView")

            lgView {
                // Row of the current selection from the latest emission; cleared on every rebuild
                // so an earlier row is never scrolled to.
                var selectedGroup: ViewGroup? = null

                // Each emission removes all rows and lays them out again. If `viewModel` is null,
                // nothing subscribes and the list stays empty.
                selection.viewModel?.displayItemTextList(context)?.subscribe { items ->
                    removeAllViews()
                    selectedGroup = null

                    val selectedModelIndex = selection.viewModel?.selectedIndex
                    // UNSELECTED_INDEX when nothing is selected. It matches no index, so no row is
                    // marked or scrolled to.
                    val selectedIndex = selectedModelIndex?.someValue() ?: SingleSelectViewModel.UNSELECTED_INDEX

                    val itemHost = UiHost.createDelegate(this)
                    items.forEachIndexed { index, title ->
                        val group = itemHost.layoutItemView(title, index, selectedIndex)
                        if (index == selectedIndex) {
                            selectedGroup = group
                        }
                    }

                    // wait for the next layout pass of the new rows
                    var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
                    // The listener removes itself first, so it runs once per rebuild; later layout
                    // passes, such as those from scrolling, don't trigger another scroll.
                    listener = ViewTreeObserver.OnGlobalLayoutListener {
                        this@lgScrollView.viewTreeObserver.removeOnGlobalLayoutListener(listener)

                        // scroll to selected position
                        selectedGroup?.let {
                            val visibilityRect = Rect()
                            val offset = Point()
                            getChildVisibleRect(it, visibilityRect, offset)

                            val cellHeightPx = context.dpToPx(style.cellHeight)
                            // Scrolls only while the user hasn't scrolled yet and the selected
                            // row's bottom is below the visible height. For example, with a 50dp
                            // cell at density 2 (100px), a row at top 900 and a 600px view: 600 <
                            // 1000, so it scrolls to 900 - 50 = 850.
                            if (this@lgScrollView.scrollY == 0 && this@lgScrollView.height < it.top + cellHeightPx) {
                                this@lgScrollView.animateScrollTo(it.top - (cellHeightPx / 2), force = false)
                            }
                        }
                    }
                    this@lgScrollView.viewTreeObserver.addOnGlobalLayoutListener(listener)
                }?.addTo(disposables)
            }
        }
    }

    open fun ViewManager.layoutHeader() {
        lgView {
            mergeStyle(style.header)

            lgLabel(styleOfAll(LabelStyle.size5, LabelStyle.base, styleOfAll(LabelStyle.size4, LabelStyle.primary))) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                // Title text follows the subject, with an empty default.
                selection.subject.mapDefault("").subscribe(text()).addTo(disposables)

                setAutoResizeEnable(true)
            }

            // The header is shown only when the title is not null or blank.
            selection.subject.mapOptional { !it.isNullOrBlank() }
                    .unwrap()
                    .subscribe(yogaVisibility()).addTo(disposables)
        }
    }

    open fun ViewManager.layoutItemView(title: String, index: Int, selectedIndex: Int): ViewGroup {
        return lgView {
            mergeStyle(style.cell)

            lgColumn {
                lgLabel(styleOfAll(LabelStyle.size5, LabelStyle.base, null)) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = title

                    setAutoResizeEnable(true)
                }
            }

            lgView {
                // A filled circle marks the row whose index equals `selectedIndex`, and all other
                // rows get an outline.
                val icon = if (selectedIndex == index) "ion-ios-circle-filled" else "ion-ios-circle-outline"

                lgLabel(styleOfAll(LabelStyle.size5, LabelStyle.base, style.checkIcon)) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                }.setIconText("{$icon}")
            }

            exclusiveOnClick {
                // Writes the tapped index back to the view model, then closes the modal.
                selection.viewModel?.updateSelectedIndex(index, true)
                closeModal()
            }
        }
    }

    override fun onDestroyView() {
        // A disposed `CompositeDisposable` disposes anything added to it later, so a fresh one is
        // needed for the subscriptions of the next `createView`.
        disposables.dispose()
        disposables = CompositeDisposable()

        super.onDestroyView()
    }
}
