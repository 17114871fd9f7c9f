/*
 * Shows a single-select view model as a horizontal row of segment buttons. createView builds the
 * row container and subscribes to the model's item text list, selected index and enabled map. Each
 * item list emission rebuilds every segment through insertSegment. The other two streams change
 * selection and enabled state on the existing segments. A click on a segment pushes its index back
 * into vm.selectedIndex, so selection travels through the model. All subscriptions share
 * containerView and segments, and createView must run before insertSegment reads containerView.
 */
package simplex.laguna.ui.views.select

import android.view.View
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styles.SegmentStyle
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.views.RowContainer

open class SegmentUI<T>(
    model : SingleSelectViewModel<T>?
) : ViewProvider<BaseLGView> { override fun createView(ui: UiHost<out BaseLGView>): View {
    val containerView = RowContainer(ViewBuilder.getContext(ui)).apply {
        getYogaNode().flattenAllowed = true
        mergeStyle(null)
        mergeStyle(SegmentStyle.Container.defaultRule)
    } ; ViewBuilder.addTo (ui, containerView)
    // The subscriptions reach the control only through this weak reference, so a subscription held
    // in disposables does not keep the control reachable. Each subscription returns early once the
    // reference is cleared.
    this .containerView =containerView; val viewModelRef=WeakReference(this)
    vm .displayItemTextList(ui.context)
        .subscribe { displayedItems ->
            val openSegment = viewModelRef.get() ?: return@subscribe
            // Every emission discards all segments and rebuilds them from index 0, so each
            // insertSegment call appends at the current end of the list.
            openSegment.containerView.removeAllViews()
            openSegment.segments.clear()
            displayedItems.forEachIndexed { index , item ->
                openSegment.insertSegment(title=item, segment=index)
            }

            // Set selected view
            val selectedIndex = openSegment.vm.selectedIndex.someValue
            // At the unselected index of -1 the loop is skipped, and the new segments keep the
            // state SegmentView gives them on construction.
            if(selectedIndex < 0) return@subscribe
            openSegment.segments.forEachIndexed { index , segment ->
                segment.isSelected = selectedIndex == index
            }
        }.addTo(disposables)
    vm .selectedIndex.subscribe { selectedIndex ->
        val openSegment = viewModelRef.get() ?: return@subscribe
        openSegment.segments.forEachIndexed { index , segment ->
            segment.isSelected = selectedIndex == index
        }
    }.addTo(disposables)
    vm .allEnabledMap.subscribe { enabledMap ->
        val openSegment = viewModelRef.get() ?: return@subscribe
        // The values are read by position because allEnabledMap builds its map in item-index
        // order, so the nth value belongs to segment n. setEnabledAt drops an index past the
        // current segment count, for example when this map emits before a rebuild.
        enabledMap.values.forEachIndexed { index, enabled ->
            openSegment.setEnabledAt(enabled = enabled, index = index)
        }
    }.addTo(disposables)
    return containerView
} lateinit  var   containerView : YogaLayout

    /**
     * Segment views in display order. Their positions are the indices shared with vm.selectedIndex
     * and the enabled map.
     */
    private var segments = mutableListOf<SegmentView>()

    val vm: SingleSelectViewModel<T> = model ?: SingleSelectViewModel()
    private val disposables = DisposeBagFactory.createBagFor(this)

    private fun updateButtonStyles() {
        // With three segments, index 2 gets rightRule and indices 0 and 1 get defaultRule, each
        // merged with that segment's own buttonStyle. The rules depend on which segment is last,
        // so they must be recomputed after an insertion.
        segments.forEachIndexed { index , segment ->
            segment.setStyle( when (index) {
                segments.lastIndex -> SegmentStyle.Button.rightRule .merge(segment .buttonStyle)
                else -> SegmentStyle.Button.defaultRule .merge(segment .buttonStyle)
            })
        }
    }

    private var buttonInit : SegmentView.() -> Unit = {}

    fun insertSegment(
        title: String,
        segment: Int,
        style: StyleRule? = null,
        labelStyle: StyleRule? = null,
        skipUpdate: Boolean = false
    ) {
        // Reading this lateinit field throws until createView has assigned it.
        val containerView = this.containerView
        val segmentView = SegmentView(ViewBuilder.getContext(containerView), title, style, labelStyle).apply {
            getYogaNode().flattenAllowed = true
            mergeStyle(null)
            setFlexShrink()
            getYogaNode().setFlexBasis(0f)

            // The index is found by scanning segments at click time, so it stays correct after
            // later insertions.
            exclusiveOnClickShort {
                segments.forEachIndexed { i, segmentView ->
                    val selected = segmentView == this@apply
                    segmentView.isSelected = selected
                    if (selected) { vm.selectedIndex.onNext(i) }
                }
            }
        }

        // segment must lie in 0..segments.size, or add throws IndexOutOfBoundsException.
        segments.add(segment, segmentView)
        buttonInit(segmentView); ViewBuilder.addTo(containerView, segmentView)
        // With skipUpdate, the segment that was last before this insertion keeps rightRule until
        // updateButtonStyles runs again, for example through setButtonStyle.
        if(!skipUpdate) updateButtonStyles()
    }

    protected fun setEnabledAt(enabled : Boolean, index : Int) {
        // An index past the end is ignored, and getOrNull also absorbs a negative index.
        if(index >= segments.size) return
        segments.getOrNull(index)?.apply { isEnabled = enabled }
    }

    // Updates the selected and deselected label styles of all segments
    open fun updateLabelStyles(selectedStyle: StyleRule?, deselectedStyle: StyleRule?) {
        segments.forEach {
            it.selectedLabelStyle = selectedStyle
            it.deselectedLabelStyle = deselectedStyle
            // Only the style that matches the current selection is merged onto the label now. The
            // other style is only stored on the segment.
            val labelStyle = if(it.isSelected) selectedStyle else deselectedStyle
            it.label .mergeStyle(labelStyle)
        }
    }

    open fun setLabelStyle(style: StyleRule) = segments.forEach { it.labelStyle = style}
    open fun setButtonStyle(style: StyleRule) {
        segments.forEach { it.buttonStyle = style }
        updateButtonStyles()
    }
}
