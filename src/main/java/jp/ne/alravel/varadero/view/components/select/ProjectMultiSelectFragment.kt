/*
 * Builds a bottom-sheet selection modal that shows each item of a list as a checkbox, in
 * single-choice (radio) or multi-choice mode, driven by the inherited selector and its view model.
 * createView stacks a tap-to-dismiss area over a column that holds the header (swipe bar plus
 * cancel, title and done), an optional select-all row, a scrolling body and a footer of buttons,
 * and keeps that column in placeholder. The header, body header, body and footer views are kept so
 * that their summed height limits how tall the sheet may grow. Dragging the swipe bar resizes
 * placeholder directly, and on release an 80 ms animation settles it either at that limit or at
 * zero, which dismisses the fragment. The indexes being edited survive recreation through
 * onSaveInstanceState and onCreate.
 */
package jp.ne.alravel.varadero.view.components.select

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.hideSoftKeyboard
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.views.CheckBoxUI
import simplex.laguna.ui.views.CheckBoxView
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addFocusableEmptyView
import simplex.laguna.ui.views.addLabelXsText
import simplex.laguna.ui.views.addRow
import simplex.laguna.ui.views.bindDynamicLayout
import simplex.laguna.ui.views.select.BaseSelectViewModel
import simplex.laguna.ui.views.select.MultiSelectFragment
import simplex.laguna.ui.views.select.MultiSelectViewModel
import simplex.laguna.ui.views.select.SelectionItem

/**
 * Its layout steps are open members, so subclasses can replace the header items, item rows, swipe
 * bar, content height and dismissal while keeping the drag and resize logic.
 */
open class ProjectMultiSelectFragment<T> : MultiSelectFragment<T>() {
    /**
     * Assigned in createView once the whole column is built; the swipe handler and the height
     * animator read and resize it, so they must not run before createView.
     */
    lateinit var placeholder: YogaLayout
    /**
     * Each section field is set by its layout method and summed by getContentHeight; a section
     * that was skipped stays null and counts as zero height.
     */
    private var headerView: YogaLayout? = null
    private var bodyHeaderView: YogaLayout? = null
    private var bodyView: YogaLayout? = null
    private var footerView: YogaLayout? = null
    /**
     * The y of the last ACTION_DOWN, relative to the swipe bar, which calculateSwipeHeight
     * measures finger travel from.
     */
    private var touchStartY = 0f
    /**
     * The height lost on the last ACTION_MOVE (old minus new). A positive value makes the release
     * close the sheet. It is only written on moves, so a tap with no move reuses the previous
     * value.
     */
    private var swipeOffset: Int = 0
    /**
     * Space in dp kept free above the sheet; getAvailableHeight subtracts it from the root height.
     */
    private var minHeightDp = 77f
    var collapseThresholdDp = 60
        private set
    /**
     * Created once per fragment; its flags decide which sections, header items and footer buttons
     * get built, and whether items are radio or checkbox rows.
     */
    val viewConfig: ProjectSelectViewConfig = ProjectSelectViewConfig.create()

    /**
     * Wraps one item's checkbox in a styled group and adds it to the receiver. The item's text
     * comes from the view model's itemToString, while title and hint come from viewConfig. When
     * isEnabled is false, the checkbox container is made non-clickable, which leaves the tap to
     * the enclosing touchable in layoutSingleSelectItem.
     */
    fun ViewManager.layoutSelectItem(checkBoxModel: SelectionItem, item: T, isEnabled: Boolean = true) {
        // セレクトボックス全体の共通スタイルを適用する
        val commonStyle = styleOfAll(
            FormComponentStyle.getContainer(),
            viewConfig.getSelectItemStyle()
        )
        val group = YogaLayout(ViewBuilder.getContext(this))
        group.getYogaNode().flattenAllowed = true
        group.setStyle(commonStyle)
        // Flex grow 1 with basis 0 makes sibling groups share the width equally, so in a
        // two-per-row layout each item gets half the row.
        group.mergeStyleWith {
            setFlexGrow(1f)
            setFlexBasis(0f)
        }
        val model: BaseSelectViewModel<T> = selector.viewModel()
        val text = model.itemToString(group.context, item)
        val checkBoxText = viewConfig.getTitle()
        val label = viewConfig.getHint()
        val checkColorResId: Int? = R.attr.lg_color_primary
        val disabledCheckColorResId: Int? = R.attr.lg_color_disabled_text
        val checkboxTextStyle = LabelStyle.getSize7()

        // A null text leaves the label subject untouched instead of pushing an empty value.
        if (text != null) {
            checkBoxModel.labelSubject().onNextOptional(text)
        }

        // チェックボックスUIを表示
        val checkBox = CheckBoxView(
            ViewBuilder.getContext(group), checkBoxModel, true, checkBoxText, label,
            checkColorResId, disabledCheckColorResId, null, null, checkboxTextStyle
        )
        checkBox.getYogaNode().flattenAllowed = true
        checkBox.setStyle(null)
        if (!isEnabled) {
            (checkBox.ui as CheckBoxUI).getContainer().isClickable = false
        }
        ViewBuilder.addView(group, checkBox)
        ViewBuilder.addView(this, group)
    }

    /**
     * Creates a single-select SelectionItem that is checked only when its index equals
     * selectedIndex, so -1 checks nothing. It is registered with the selector before layoutBody
     * binds the radio group.
     */
    open fun ViewManager.layoutSingleSelectItem(index: Int, item: T, selectedIndex: Int) {
        val checkBoxModel = SelectionItem(index, item)
        checkBoxModel.setSingleSelect(true)
        checkBoxModel.checkedSubject().onNext(index == selectedIndex)
        selector.selectionItems().add(checkBoxModel)

        // In auto-dismiss mode the whole row is a touchable and the checkbox itself is not
        // clickable, so a single tap both picks the item and closes the sheet.
        if (viewConfig.isAutoDismiss()) {
            val touchable = MaskedFrameLayout(ViewBuilder.getContext(this))
            touchable.getYogaNode().flattenAllowed = true
            touchable.setStyle(null)
            touchable.applyFlexGrow()
            touchable.exclusiveOnClick {
                // Checked is set before finishSelection so that the committed selection already
                // contains this item.
                checkBoxModel.checked = true
                finishSelection()
            }
            touchable.layoutSelectItem(checkBoxModel, item, false)
            ViewBuilder.addView(this, touchable)
        } else {
            layoutSelectItem(checkBoxModel, item)
        }
    }

    /**
     * Marks the row checked when its index is in selectedIndexes. For example, [0, 2] checks the
     * first and third items. The item is registered with the selector before bindAll runs in
     * layoutBody.
     */
    open fun ViewManager.layoutMultiSelectItem(index: Int, item: T, selectedIndexes: List<Int>) {
        val isSelected = selectedIndexes.contains(index)
        val checkBoxModel = SelectionItem(index, item)
        checkBoxModel.checkedSubject().onNext(isSelected)
        selector.selectionItems().add(checkBoxModel)
        layoutSelectItem(checkBoxModel, item)
    }

    /**
     * Returns null and adds nothing when isShowBorder is true, which leaves bodyHeaderView null
     * and zero in the height sum. Otherwise it builds a tappable 48 dp row with a state icon and a
     * label and returns its container.
     */
    fun ViewManager.layoutSelectAll(): YogaLayout? {
        if (viewConfig.isShowBorder()) return null

        val container = YogaLayout(ViewBuilder.getContext(this))
        container.getYogaNode().flattenAllowed = true
        container.setStyle(null)

        val touchable = MaskedFrameLayout(ViewBuilder.getContext(container))
        touchable.getYogaNode().flattenAllowed = true
        touchable.setStyle(null)

        val row = YogaLayout(ViewBuilder.getContext(touchable))
        row.getYogaNode().flattenAllowed = true
        row.setStyle(null)
        row.mergeStyleWith {
            setHeight(DimensionUtils.dpToPx(row.context, 48))
            setMarginLeft(DimensionUtils.dpToPx(row.context, 16))
            setFlexDirection(YogaFlexDirection.ROW)
            setAlignItems(YogaAlign.CENTER)
            border = BorderStyle.create(it).apply {
                bottomEdge()
                thinWidth()
                topEdge()
            }.build()
        }

        val style = styleOfAll(
            LabelStyle.getSize5(),
            LabelStyle.getDefault(),
            null
        )

        val icon: TextView = AppCompatTextView(ViewBuilder.getContext(row))
        icon.getYogaNode().flattenAllowed = true
        icon.setStyle(style)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        // If the first stream emits true, the full check icon shows. If only anySelected is true,
        // the partial icon shows; otherwise the off icon. combineLatest emits nothing until both
        // streams have emitted at least once.
        Observables.combineLatest(selector.selectedItems, selector.anySelected) { checked, anySelected ->
            when {
                checked -> VaraderoFontIcons.Icon.VR_CHECK_BOX_CIRCLE_ON
                anySelected -> VaraderoFontIcons.Icon.VR_CHECK_BOX_CIRCLE_ANY_ON
                else -> VaraderoFontIcons.Icon.VR_CHECK_BOX_CIRCLE_OFF
            }.name
        }.map { "{$it}" }
            .subscribe { icon.setIconicsText(it) }
            .addTo(disposables)

        icon.mergeStyleWith {
            setWidth(DimensionUtils.dpToPx(icon.context, 20))
            setMarginRight(DimensionUtils.dpToPx(icon.context, 10))
            setBackgroundColorAttr(R.attr.lg_color_background)
        }
        // The icon is tinted with the primary colour while anything is selected, and with the
        // disabled text colour otherwise.
        selector.anySelected.map { anySelected ->
            if (anySelected) {
                icon.context.getColorFromTheme(R.attr.lg_color_primary)
            } else {
                icon.context.getColorFromTheme(R.attr.lg_color_disabled_text)
            }
        }.subscribe(icon.color())
            .addTo(disposables)
        ViewBuilder.addView(row, icon)

        val sizeRule = styleOfAll(LabelStyle.getSize7(), null)
        val labelRule = styleOfAll(LabelStyle.getSize5(), LabelStyle.getDefault(), sizeRule)
        val label: TextView = AppCompatTextView(ViewBuilder.getContext(row))
        label.getYogaNode().flattenAllowed = true
        label.setStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        // This text shows until boolFormat first emits.
        label.setText(R.string.component_picker_select_all)
        label.applyFlexGrow()
        // boolFormat switches the label between the deselect-all and select-all strings according
        // to the boolean emitted by selectedItems.
        boolFormat(
            selector.selectedItems,
            getString(R.string.component_picker_deselect_all),
            getString(R.string.component_picker_select_all)
        ).subscribe(label.text())
            .addTo(disposables)
        ViewBuilder.addView(row, label)

        ViewBuilder.addView(touchable, row)
        // A tap anywhere on the row toggles select-all through the selector; the icon and label
        // then update through the subscriptions above.
        touchable.exclusiveOnClickShort {
            selector.toggleSelectAll()
        }
        ViewBuilder.addView(container, touchable)
        ViewBuilder.addView(this, container)
        // The container is returned so that layoutBodyHeader can store it for the height sum.
        return container
    }

    /**
     * Adds nothing when isShowSelectAll is true. Otherwise it adds a cancel label whose tap calls
     * closeModal directly, so no selector.finish runs and the selection is not committed.
     */
    open fun ViewManager.layoutLeftHeaderItem() {
        if (viewConfig.isShowSelectAll()) return

        val touchable = MaskedFrameLayout(ViewBuilder.getContext(this))
        touchable.getYogaNode().flattenAllowed = true
        touchable.setStyle(null)
        touchable.mergeStyleWith {
            setJustifyContent(YogaJustify.CENTER)
        }

        val rules = styleOfAll(LabelStyle.getSize8(), null)
        val style = styleOfAll(LabelStyle.getSize5(), LabelStyle.getDefault(), rules)

        val label: TextView = AppCompatTextView(ViewBuilder.getContext(touchable))
        label.getYogaNode().flattenAllowed = true
        label.setStyle(style)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.bar_button_cancel)
        label.mergeStyleWith {
            applyRule(LabelStyle.getPrimary(), it)
            setMarginLeft(0)

            // Disabled state uses the default colour and enabled state uses the primary text
            // colour, overriding the colour from the primary rule applied just above.
            val stateStyleList = StateStyleList()

            stateStyleList.add(
                intArrayOf(-android.R.attr.state_enabled),
                styleOf {
                    setColorAttr(R.attr.lg_color_default)
                }
            )

            stateStyleList.add(
                intArrayOf(android.R.attr.state_enabled),
                styleOf {
                    setColorAttr(R.attr.lg_color_primary_text)
                }
            )
            setStateStyleList(stateStyleList)
        }
        ViewBuilder.addView(touchable, label)

        touchable.exclusiveOnClick {
            closeModal()
        }
        ViewBuilder.addView(this, touchable)
    }

    /**
     * Adds nothing when isShowDivider is true. Otherwise it adds a done label whose tap goes
     * through finishSelection, so the selection is committed before the modal closes.
     */
    open fun ViewManager.layoutRightHeaderItem() {
        if (viewConfig.isShowDivider()) return

        val touchable = MaskedFrameLayout(ViewBuilder.getContext(this))
        touchable.getYogaNode().flattenAllowed = true
        touchable.setStyle(null)
        touchable.mergeStyleWith {
            setJustifyContent(YogaJustify.CENTER)
        }

        val rules = styleOfAll(LabelStyle.getSize8(), null)
        val style = styleOfAll(LabelStyle.getSize5(), LabelStyle.getDefault(), rules)

        val label: TextView = AppCompatTextView(ViewBuilder.getContext(touchable))
        label.getYogaNode().flattenAllowed = true
        label.setStyle(style)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.bar_button_done)
        label.mergeStyleWith {
            applyRule(LabelStyle.getPrimary(), it)
            setMarginRight(0)

            val stateStyleList = StateStyleList()

            stateStyleList.add(
                intArrayOf(-android.R.attr.state_enabled),
                styleOf {
                    setColorAttr(R.attr.lg_color_default)
                }
            )

            stateStyleList.add(
                intArrayOf(android.R.attr.state_enabled),
                styleOf {
                    setColorAttr(R.attr.lg_color_primary_text)
                }
            )
            setStateStyleList(stateStyleList)
        }
        ViewBuilder.addView(touchable, label)

        touchable.exclusiveOnClick {
            finishSelection()
        }
        ViewBuilder.addView(this, touchable)
    }

    /**
     * Adds nothing when isShowTitle is true. In that case headerView stays null and no swipe bar
     * exists, so the sheet cannot be dragged. Otherwise it builds the swipe bar and then a 48 dp
     * row: two 80 dp side slots around a flex-growing centre. Because the side slots have equal
     * width, the title stays centred whatever the button labels are.
     */
    override fun ViewManager.layoutHeader() {
        if (viewConfig.isShowTitle()) return

        val header = YogaLayout(ViewBuilder.getContext(this))
        header.getYogaNode().flattenAllowed = true
        header.setStyle(null)

        header.layoutSwipeBar()

        val row = RowContainer(ViewBuilder.getContext(header))
        row.getYogaNode().flattenAllowed = true
        row.setStyle(null)
        row.mergeStyleWith {
            border = BorderStyle.create(it).apply {
                thinWidth()
                bottomEdge()
            }.build()
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
            setPaddingHorizontal(DimensionUtils.dpToPx(row.context, VNViewStyle.margin))
            setHeight(DimensionUtils.dpToPx(row.context, 48))
        }

        val headerButtonAreaWidth = DimensionUtils.dpToPx(row.context, 80)

        val left = YogaLayout(ViewBuilder.getContext(row))
        left.getYogaNode().flattenAllowed = true
        left.setStyle(null)
        left.mergeStyleWith {
            setWidth(headerButtonAreaWidth)
            setJustifyContent(YogaJustify.CENTER)
            setAlignItems(YogaAlign.FLEX_START)
        }
        left.layoutLeftHeaderItem()
        ViewBuilder.addView(row, left)

        val center = YogaLayout(ViewBuilder.getContext(row))
        center.getYogaNode().flattenAllowed = true
        center.setStyle(null)
        center.mergeStyleWith {
            setJustifyContent(YogaJustify.CENTER)
            setFlexGrow(1f)
        }
        // A null subtitle gives an empty label, which keeps the centre slot and the row layout in
        // place.
        center.addLabelXsText(subtitle ?: "", styleOf {
            setTypeFace(Typeface.DEFAULT_BOLD)
            setColorAttr(R.attr.lg_color_primary_text)
            setGravity(Gravity.CENTER)
        })
        ViewBuilder.addView(row, center)

        val right = YogaLayout(ViewBuilder.getContext(row))
        right.getYogaNode().flattenAllowed = true
        right.setStyle(null)
        right.mergeStyleWith {
            setWidth(headerButtonAreaWidth)
            setJustifyContent(YogaJustify.CENTER)
            setAlignItems(YogaAlign.FLEX_END)
        }
        right.layoutRightHeaderItem()
        ViewBuilder.addView(row, right)

        ViewBuilder.addView(header, row)
        ViewBuilder.addView(this, header)
        // Stored so that the header's measured height counts in getContentHeight.
        headerView = header
    }

    /**
     * Stores the container, or null when select-all was skipped.
     */
    override fun ViewManager.layoutBodyHeader() {
        bodyHeaderView = layoutSelectAll()
    }

    /**
     * Rebuilds every item row each time model.itemList emits. For a radio layout, the checked
     * index comes from the restored selectingIndexes first, then from the model's selectedIndexes,
     * and otherwise is -1. For example, restored [3] checks item 3 even when the model holds [1].
     */
    override fun ViewManager.layoutBody() {
        val rules = viewConfig.getContainerStyle()

        val body = YogaLayout(ViewBuilder.getContext(this))
        body.getYogaNode().flattenAllowed = true
        body.setStyle(rules)

        val model: MultiSelectViewModel<T> = selector.viewModel()
        body.bindDynamicLayout(model.itemList) { itemList, itemDisposable ->
            selector.selectionItems().clear()
            val disposable = if (viewConfig.getSelectType() == ProjectSelectViewConfig.SelectType.RADIO) {
                val selectedIndex = ((selectingIndexes?.firstOrNull()
                    ?: model.selectedIndexes.someValue().firstOrNull()) ?: -1)

                // 2 items per row when enabled
                var container = body
                itemList.forEachIndexed { index, item ->
                    if (viewConfig.isShowProgress() && index % 2 == 0) {
                        container = addRow()
                    }
                    container.layoutSingleSelectItem(index, item, selectedIndex)
                }
                // Binding happens after the loop, once every item is registered with the selector.
                // The returned disposable goes into itemDisposable, which belongs to this emission
                // of the list.
                CheckBoxRadioBinder.bindCheckBoxesToRadio(selector)
            } else {
                // This shadows the property, so indexes restored from saved state win over the
                // model's for multi-select as well.
                val selectingIndexes = selectingIndexes ?: model.selectedIndexes.someValue()
                var container = body
                itemList.forEachIndexed { index, item ->
                    if (viewConfig.isShowProgress() && index % 2 == 0) {
                        container = addRow()
                    }
                    container.layoutMultiSelectItem(index, item, selectingIndexes)
                }
                selector.bindAll()
            }
            disposable.addTo(itemDisposable)
        }.addTo(disposables)

        ViewBuilder.addView(this, body)
        bodyView = body
    }

    /**
     * Builds a 13 dp strip holding a 40 by 5 dp rounded handle; the touch listener covers the
     * whole strip, not just the handle.
     */
    open fun ViewManager.layoutSwipeBar() {
        val bar = YogaLayout(ViewBuilder.getContext(this))
        bar.getYogaNode().flattenAllowed = true
        bar.setStyle(null)
        bar.mergeStyleWith {
            setAlignItems(YogaAlign.CENTER)
            setHeight(DimensionUtils.dpToPx(it, 13))
        }

        val handle = YogaLayout(ViewBuilder.getContext(bar))
        handle.getYogaNode().flattenAllowed = true
        handle.setStyle(null)
        handle.mergeStyleWith {
            setMarginTop(DimensionUtils.dpToPx(it, 8))
            setHeight(DimensionUtils.dpToPx(it, 5))
            setWidth(DimensionUtils.dpToPx(it, 40))
            setBackgroundColorAttr(R.attr.lg_color_swipe_icon)
            setCornerRadius(DimensionUtils.dpToPx(it, 3).toFloat())
        }
        ViewBuilder.addView(bar, handle)
        addGesture(bar)
        ViewBuilder.addView(this, bar)
    }

    /**
     * Heights are only known after layout, so this waits for the first global layout, removes
     * itself so that later layouts (including those the animation requests) do not retrigger it,
     * and then animates placeholder to the swipe limit height.
     */
    fun ViewGroup.addOnGlobalLayoutListenerToResizeHeight() {
        val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                this@addOnGlobalLayoutListenerToResizeHeight.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val target = getSwipeLimitHeight()
                val animator = createHeightAnimator(target)
                animator.start()
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(
            globalLayoutListener
        )
    }

    fun addGesture(view: ViewGroup) {
        // Returning true for every event, including ACTION_DOWN, is what makes Android keep
        // delivering the following MOVE and UP events to this listener.
        val swipeGestureListener = { _: View, event: MotionEvent ->
            onSwipeBar(event)
            true
        }
        view.setOnTouchListener(swipeGestureListener)
    }

    fun onSwipeBar(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touchStartY = event.y
            MotionEvent.ACTION_MOVE -> {
                val newHeight = calculateSwipeHeight(event.y)
                // For example, with a height of 600 and a new height of 550, swipeOffset becomes
                // 50, so releasing after this move closes the sheet.
                val delta = placeholder.height - newHeight
                swipeOffset = delta
                placeholder.mergeStyleWith {
                    setHeight(newHeight)
                }
                // The parent is asked to lay out again so that the new height takes effect during
                // the drag.
                placeholder.parent?.requestLayout()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Both release and cancel settle the sheet through the same animation, so an
                // interrupted drag never leaves it at an arbitrary height.
                val targetHeight = getSwipeTargetHeight()
                val animator = createHeightAnimator(targetHeight)
                animator.start()
            }
        }
    }

    /**
     * The new height is the current height minus the finger's travel since ACTION_DOWN, capped at
     * the swipe limit. For example, at height 500 with start y 10, moving to y 40 gives 470, while
     * moving up to y -40 gives 550, which a limit of 480 caps. Only the upper bound is applied.
     */
    fun calculateSwipeHeight(currentY: Float): Int {
        val deltaY = (currentY - touchStartY).toInt()
        val movedHeight = placeholder.height - deltaY
        return movedHeight
            .coerceAtMost(getSwipeLimitHeight())
    }

    /**
     * Takes the smaller of the content height and the available height. For example, with sections
     * of 700 px, a root of 1000 px and 77 dp being 154 px at density 2, the available height is
     * 846 and the limit is 700.
     */
    fun getSwipeLimitHeight(): Int {
        return minOf(
            getSectionsHeight(),
            getAvailableHeight()
        )
    }

    // Dragged downwards: shrink to zero so the sheet closes
    fun getSwipeTargetHeight(): Int {
        // Otherwise the sheet expands back to the same bound that getSwipeLimitHeight gives.
        return if (swipeOffset > 0) {
            0
        } else {
            getAvailableHeight().coerceAtMost(getSectionsHeight())
        }
    }

    /**
     * The selector commits before the modal closes, so the chosen values are produced while the
     * fragment is still attached.
     */
    open fun finishSelection() {
        selector.finish()
        dismissFragment()
    }

    /**
     * This is the single path used by the outside tap, the footer cancel button and the collapse
     * at the end of an animation; subclasses can override it to change how the sheet closes.
     */
    open fun dismissFragment() {
        closeModal()
    }

    /**
     * This is 0 before the fragment has a view. Once it has one, it is the root height minus
     * minHeightDp converted to pixels.
     */
    fun getAvailableHeight(): Int {
        val rootView = view
        return if (rootView != null) {
            rootView.height - DimensionUtils.dpToPx(requireActivity(), minHeightDp)
        } else {
            0
        }
    }

    /**
     * Delegates to the open getContentHeight, so subclasses can change what counts toward the
     * limit.
     */
    fun getSectionsHeight(): Int =
        getContentHeight()

    /**
     * Adds the measured heights of the four sections. A missing section adds 0, and before the
     * first layout every height is 0.
     */
    open fun getContentHeight(): Int = run {
        var total = 0

        total += headerView?.height ?: 0
        total += bodyHeaderView?.height ?: 0
        total += bodyView?.height ?: 0
        total += footerView?.height ?: 0

        total
    }

    /**
     * Animates placeholder from its current height to targetHeight over 80 ms, applying the height
     * and requesting layout on every frame. At the end, a target at or below collapseThresholdDp
     * in pixels dismisses the fragment; for example, a 60 dp threshold at density 3 is 180 px, so
     * a target of 0 dismisses. Any larger target is pinned exactly.
     */
    fun createHeightAnimator(targetHeight: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(placeholder.height, targetHeight)
        animator.duration = 80
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            placeholder.applyHeight(value)
            placeholder.parent?.requestLayout()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                setResizeInProgress(false)
            }

            override fun onAnimationEnd(animation: Animator) {
                if (targetHeight <= DimensionUtils.dpToPx(requireActivity(), collapseThresholdDp)) {
                    dismissFragment()
                } else {
                    placeholder.applyHeight(targetHeight)
                    placeholder.parent?.requestLayout()
                }
                setResizeInProgress(true)
            }

            override fun onAnimationCancel(animation: Animator) {
                setResizeInProgress(true)
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        return animator
    }

    /**
     * Child order fixes the vertical order: outside area, header, body header, scrolling body,
     * footer. placeholder is assigned before the resize listener is attached, because that
     * listener animates it.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        val rootStyle = ViewStyle.getRootContainer()
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.getYogaNode().flattenAllowed = true
        root.setStyle(rootStyle)
        // An empty focusable view takes the initial focus.
        root.addFocusableEmptyView().requestFocus()
        root.mergeStyleWith {
            setBackgroundColorAttr(R.attr.lg_color_dialog_background)
            setFlexGrow(1f)
        }

        // This flex-growing area fills the space above the sheet, and tapping it dismisses without
        // committing the selection.
        val outside = MaskedFrameLayout(ViewBuilder.getContext(root))
        outside.getYogaNode().flattenAllowed = true
        outside.setStyle(null)
        outside.mergeStyleWith {
            setFlexGrow(1f)
            setFlexBasis(0f)
        }
        outside.exclusiveOnClick {
            dismissFragment()
        }
        ViewBuilder.addView(root, outside)

        val bodyStyle = viewConfig.getBodyStyle()
        val column = YogaLayout(ViewBuilder.getContext(root))
        column.getYogaNode().flattenAllowed = true
        column.setStyle(bodyStyle)

        column.layoutHeader()
        column.layoutBodyHeader()

        val scrollView = ObservableScrollView(ViewBuilder.getContext(column))
        scrollView.getYogaNode().flattenAllowed = true
        scrollView.setStyle(null)
        scrollView.getYogaNode().flattenAllowed = true
        scrollView.applyFlexGrow()
        // A zero height combined with flex grow makes the scroll view fill the space left over
        // rather than its content height, so long lists scroll inside it.
        scrollView.getYogaNode().setHeight(0f)
        scrollView.getYogaNode().setOverflow(YogaOverflow.SCROLL)
        scrollView.setStyle(viewConfig.getScrollViewStyle())
        scrollView.layoutBody()
        ViewBuilder.addView(column, scrollView)

        column.layoutFooter()
        ViewBuilder.addView(root, column)
        placeholder = column

        ViewBuilder.addView(ui, root)
        // Attached last, after the root has been added to the host, so that the first global
        // layout measures the finished tree.
        root.addOnGlobalLayoutListenerToResizeHeight()
        return root
    }

    /**
     * The cancel button is built only when isSearchable is false and the apply button only when
     * isDismissible is false, each in its own column. Cancel dismisses without committing; apply
     * goes through finishSelection.
     */
    override fun ViewManager.layoutFooter() {
        val footer = RowContainer(ViewBuilder.getContext(this))
        footer.getYogaNode().flattenAllowed = true
        footer.setStyle(null)
        footer.mergeStyleWith {
            setPaddingAll(DimensionUtils.dimenToPx(footer.context, R.dimen.lg_view_padding))
        }

        if (viewConfig.isSearchable().not()) {
            val column = ColumnView(ViewBuilder.getContext(footer))
            column.getYogaNode().flattenAllowed = true
            column.setStyle(null)

            val cancelText = viewConfig.getCancelText()
            val cancelButtonStyle = viewConfig.getCancelButtonStyle()
            val button = Button(ViewBuilder.getContext(column))
            button.getYogaNode().flattenAllowed = true
            button.setStyle(null)
            button.setPadding(0, 0, 0, 0)
            button.mergeStyle(
                styleOfAll(
                    ButtonStyle.getDefaultButton(),
                    ButtonStyle.getSizeMedium(),
                    cancelButtonStyle
                )
            )
            // Clearing the transformation method stops Button from applying its theme's text
            // transform, such as all caps, so the configured text shows as given.
            button.transformationMethod = null
            button.text = cancelText
            button.exclusiveOnClick {
                dismissFragment()
            }
            ViewBuilder.addView(column, button)
            ViewBuilder.addView(footer, column)
        }

        if (viewConfig.isDismissible().not()) {
            val column = ColumnView(ViewBuilder.getContext(footer))
            column.getYogaNode().flattenAllowed = true
            column.setStyle(null)

            val applyText = viewConfig.getApplyText()
            val applyButtonStyle = viewConfig.getApplyButtonStyle()
            val button = Button(ViewBuilder.getContext(column))
            button.getYogaNode().flattenAllowed = true
            button.setStyle(null)
            button.setPadding(0, 0, 0, 0)
            button.mergeStyle(
                styleOfAll(
                    ButtonStyle.getDefaultButton(),
                    ButtonStyle.getSizeMedium(),
                    applyButtonStyle
                )
            )
            button.transformationMethod = null
            button.text = applyText
            button.exclusiveOnClick {
                finishSelection()
            }
            ViewBuilder.addView(column, button)
            ViewBuilder.addView(footer, column)
        }

        ViewBuilder.addView(this, footer)
        footerView = footer
    }

    fun setResizeInProgress(isResized: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title is read from the router parameter map under headerTitle; a missing map, key or
        // non-string value yields an empty subtitle.
        subtitle = ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("headerTitle") as? String).orEmpty()

        // This is null on a fresh start, which makes layoutBody fall back to the model's
        // selectedIndexes; after recreation it holds the indexes being edited, saved under the
        // same key.
        selectingIndexes = savedInstanceState?.getSerializable("MultiSelectFragment:selectingIndexes") as? ArrayList<Int>

        // Hides the soft keyboard for the parent fragment's view when this sheet is created.
        parentFragment?.view?.hideSoftKeyboard()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selector's current indexes are copied into an ArrayList so they can be stored as a
        // Serializable under the key that onCreate reads back.
        outState.putSerializable(
            "MultiSelectFragment:selectingIndexes",
            ArrayList(selector.selectingIndexes)
        )
    }

}
