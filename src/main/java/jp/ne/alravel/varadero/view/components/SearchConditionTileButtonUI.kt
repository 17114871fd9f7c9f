/*
 * Renders the items of a MultiSelectViewModel as a grid of toggle tiles, each showing a Selected,
 * Deselected or Disabled look. Each emission of vm.itemList clears the container, throws away the
 * previous tiles' subscriptions and rebuilds the rows. Each tile combines vm.selectedIndexes and
 * vm.allEnabledMap into one TileState stream, which drives the label style, the cell style and the
 * lock icon. Tile subscriptions sit in subscriptions, which is itself added to disposable, so
 * disposing disposable also stops every live tile.
 */
package jp.ne.alravel.varadero.view.components

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaLayout
import simplex.laguna.ui.extensions.applyForChildrenWithoutLast
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.views.LabelFormatter
import simplex.laguna.ui.views.MultiSelectItemUI
import simplex.laguna.ui.views.columnView
import simplex.laguna.ui.views.lgIcon
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.rowContainer
import simplex.laguna.ui.views.select.MultiSelectViewModel

class SearchConditionTileButtonUI<T>(vm: MultiSelectViewModel<T>) : MultiSelectItemUI<T>(vm, 2), DisposeBagHolder where T : LabelFormatter {

    /**
     * Created with the base class's bindings already added, so disposing this one bag also
     * releases those.
     */
    override val disposable: CompositeDisposable = CompositeDisposable().apply { bindings.addTo(this) }

    override fun createView(ui: UiHost<BaseLGView>): View =
        with(ui) {
            yogaLayout {
                setFlexBasis()
                // Each list emission runs ItemListConsumer, which rebuilds every row; the
                // subscription lives as long as disposable.
                vm.itemList.subscribe(ItemListConsumer(this, this@SearchConditionTileButtonUI)).addTo(disposable)
                // Gives every child but the last an 8dp bottom margin, spacing the rows
                // vertically.
                applyForChildrenWithoutLast {
                    mergeStyleWith { marginBottom = it.dp(8) }
                }
            }
        }

    /**
     * Rebuilds the grid for one item list, splitting it into rows of owner.itemLimit items each.
     */
    private class ItemListConsumer<T>(private val container: YogaLayout, private val owner: SearchConditionTileButtonUI<T>) : Consumer<List<T>> where T : LabelFormatter {
        override fun accept(list: List<T>) {
            container.removeAllViews()
            // The old bag must be disposed before it is replaced, or the removed tiles would keep
            // reacting to the view model.
            owner.subscriptions.dispose()
            owner.subscriptions = CompositeDisposable()
            // Adding the new bag to disposable lets a later dispose of the whole component reach
            // tiles built after creation.
            owner.subscriptions.addTo(owner.disposable)
            val host = UiHost.ContainerFactory.wrap(container)
            // For example, with an itemLimit of 2, five items become rows [0,1], [2,3] and [4],
            // with row indexes 0, 1 and 2.
            list.chunked(owner.itemLimit).forEachIndexed { index: Int, list: List<T> ->
                owner.layoutRow(host, index, list)
            }
        }
    }

    /**
     * Lays out one row, one column per item, and pads short rows so every row has itemLimit
     * columns.
     */
    fun layoutRow(manager: ViewManager, rowIndex: Int, list: List<T>) {
        manager.rowContainer {
            list.forEachIndexed { index, item ->
                columnView {
                    // Converts the row-local index back to the item's index in the full list, e.g.
                    // row 2, column 0 with an itemLimit of 2 gives 4.
                    layoutToggleButton(this, rowIndex * itemLimit + index, item)
                }
            }
            // Fill the rest of a short row with empty columns
            (list.size until itemLimit).forEach {
                // For the row [4] above, one empty column is added, so the lone tile keeps the
                // same width as the tiles in full rows.
                columnView {
                }
            }
            // Puts 16dp between neighbouring columns, but not after the last column.
            applyForChildrenWithoutLast {
                mergeStyleWith { marginRight = it.dp(16) }
            }
        }
    }

    /**
     * Builds one tile for the item at pos, the item's index in the full list, which is also the
     * key used in selectedIndexes and allEnabledMap.
     */
    fun layoutToggleButton(manager: ViewManager, pos: Int, item: LabelFormatter) {
        manager.rowContainer {
            // combineLatest emits only once both sources have emitted, and then again on every
            // change of either.
            val selectedObservable = Observables.combineLatest(vm.selectedIndexes, vm.allEnabledMap) { list, map ->
                when {
                    // Disabled is checked first: a missing or false entry for pos gives Disabled
                    // even when pos is in the selected list.
                    map[pos] != true -> TileState.Disabled
                    list.contains(pos) -> TileState.Selected
                    else -> TileState.Deselected
                }
            }
            // True only in the Disabled state.
            val lockIconVisible = selectedObservable.map(DisabledStatePredicate)

            mergeStyle(customCellStyle)

            yogaLayout {
                // This spacer's width is 7dp plus lg_font_size_5, matching the lock icon's 7dp
                // left margin. It shows and hides together with the icon.
                applyWidth(dp(7) + dimen(R.dimen.lg_font_size_5))
                // All tile subscriptions go into subscriptions, so the next list emission disposes
                // them.
                lockIconVisible.subscribe(yogaVisibility()).addTo(subscriptions)
            }

            // Auto-resize lets long labels fit inside the tile's fixed 40dp height.
            lgLabel(item.formatLabel(context), customLabelStyle) {
                setAutoResizeEnable(true)
                selectedObservable.subscribe(LabelStateConsumer(this)).addTo(subscriptions)
            }
            lgIcon(VaraderoFontIcons.Icon.VR_LOCKED.name) {
                mergeStyleWith {
                    applyRule(VNViewStyle.lockIconStyle, it)
                    gravity = Gravity.CENTER_VERTICAL
                    marginLeft = dp(7)
                }
                lockIconVisible.subscribe(yogaVisibility()).addTo(subscriptions)
            }
            // Restyles the tile background for each state.
            selectedObservable.subscribe(CellStateConsumer(this)).addTo(subscriptions)
            exclusiveOnClickShort {
                // Reads the enabled map's current value at click time instead of the value the
                // tile was built with.
                if (vm.allEnabledMap.evaluateValue()[pos] == true) {
                    vm.toggleSelectedForIndex(pos)
                } else {
                    // A disabled tile publishes a select event instead of toggling
                    vm.selectEventPublisher.onNext(
                            MultiSelectViewModel.SelectEvent(
                                    listOf(pos),
                                    true,
                                    someValue(vm.selectedIndexes)))
                }
            }
        }
    }

    /**
     * The three looks a tile can take, derived from selection and the enabled map.
     */
    enum class TileState {
        Selected,
        Deselected,
        Disabled
    }

    /**
     * Applies the label style for each state. A null state leaves the label unchanged.
     */
    private class LabelStateConsumer(private val label: TextView) : Consumer<TileState?> {
        override fun accept(state: TileState?) {
            when (state) {
                TileState.Selected -> {
                    label.mergeStyle(labelSelected)
                }
                TileState.Deselected -> {
                    label.mergeStyle(labelDeselected)
                }
                TileState.Disabled -> {
                    label.mergeStyle(labelDisabled)
                }
                null -> Unit
            }
        }
    }

    /**
     * Applies the background style for each state to the tile cell. A null state leaves the cell
     * unchanged.
     */
    private class CellStateConsumer(private val cell: YogaLayout) : Consumer<TileState?> {
        override fun accept(state: TileState?) {
            when (state) {
                TileState.Selected -> {
                    cell.mergeStyle(cellSelected)
                }
                TileState.Deselected -> {
                    cell.mergeStyle(cellDeselected)
                }
                TileState.Disabled -> {
                    cell.mergeStyle(cellDisabled)
                }
                null -> Unit
            }
        }
    }

    /**
     * Maps a tile state to whether the lock icon and its spacer are visible.
     */
    private object DisabledStatePredicate : Function<TileState, Boolean> {
        override fun apply(it: TileState): Boolean = it == TileState.Disabled
    }

    companion object {
        /**
         * Base tile look applied once when the tile is built: a bordered, rounded 40dp-high cell
         * with its content centred and 8dp side padding.
         */
        private val customCellStyle: StyleRule =
                styleOf {
                    setBorder(BorderStyle.getDefault())
                    setCornerRadius(it.dp(4).toFloat())
                    justifyContent = YogaJustify.CENTER
                    alignItems = YogaAlign.CENTER
                    setHeight(it.dp(40))
                    setPaddingHorizontal(it.dp(8))
                }

        /**
         * Besides the primary background, this also restates the base corner radius and height.
         */
        val cellSelected: StyleRule =
                styleOf {
                    setCornerRadius(it.dp(4).toFloat())
                    setBackgroundColorAttr(R.attr.lg_color_primary)
                    setHeight(it.dp(40))
                }

        /**
         * Only the background colour changes, so the border and layout come from customCellStyle.
         */
        val cellDeselected: StyleRule =
                styleOf {
                    setBackgroundColorAttr(R.attr.lg_color_secondary)
                }

        val cellDisabled: StyleRule =
                styleOf {
                    setBackgroundColorAttr(R.attr.lg_color_secondary_alpha)
                }

        /**
         * Base label style applied once: size8 text, centred.
         */
        private val customLabelStyle: StyleRule =
                styleOf {
                    applyRule(LabelStyle.size8, it)
                    gravity = Gravity.CENTER
                }

        val labelSelected: StyleRule =
                styleOf {
                    applyRule(LabelStyle.primaryInvert, it)
                    applyRule(LabelStyle.fontBold, it)
                    // Every label state sets alpha, so returning from Disabled (0.5) to another
                    // state restores full opacity.
                    alpha = 1f
                }

        val labelDeselected: StyleRule =
                styleOf {
                    applyRule(LabelStyle.fontNormal, it)
                    setColorAttr(R.attr.lg_color_text)
                    alpha = 1f
                }

        val labelDisabled: StyleRule =
                styleOf {
                    applyRule(LabelStyle.fontNormal, it)
                    setColorAttr(R.attr.lg_color_text)
                    // Half opacity dims the label of a disabled tile.
                    alpha = 0.5f
                }
    }
}
