/*
 * Builds a multi-select screen for search conditions on top of MultiSelectFragment, with a
 * checkbox row for each item, a body header holding a select-all toggle button, a toolbar header
 * and an empty footer. onCreate reads the header title from the "lgRouterParam" argument map and
 * sets a bottom border on the body. onLoadState then attaches the Rx lifecycle and
 * fragment-bound-id mixins and may track a screen view. The rows, the toggle button and onClose
 * all work through the shared selector: each row adds a SelectionItem to it, the button calls
 * toggleAll, and onClose applies the selection before closing the modal.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.condition

import android.os.Bundle
import android.view.ViewManager
import android.widget.Button
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.toolbar.UnsavedChangesHost
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForMultiSelect
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.ToolbarCustomizer
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.FragmentBoundIdMixin
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.mixin.useFragmentBoundIdMixin
import simplex.laguna.ui.mixin.useRxLifecycleMixin
import simplex.laguna.ui.router.getIntRouteParam
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.CheckBoxView
import simplex.laguna.ui.views.addView
import simplex.laguna.ui.views.select.MultiSelectFragment
import simplex.laguna.ui.views.select.SelectionItem
import simplex.laguna.ui.mixin.FitLayoutController
import jp.ne.alravel.varadero.view.components.select.viewModel

/**
 * 検索条件の複数選択画面。ボディヘッダーに全選択/全選択解除の切り替えボタンを持つ。
 * @property T A generic argument
 */
internal class SearchConditionMultiSelectFragment<T> : MultiSelectFragment<T>(),
    RxLifecycleHost, FitLayoutMixin, KodeinAware, UnsavedChangesHost {

    /**
     * Nothing in this class assigns it, and as a lateinit property any read before it is set
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var rxLifecycleMixin: RxLifecycleMixin

    /**
     * In this class only setFitLayout assigns it, so calling getFitLayout before setFitLayout
     * throws as an unset lateinit.
     */
    lateinit var fragmentBoundIdMixin: FragmentBoundIdMixin

    /**
     * Resolved lazily from the nearest Kodein container, and onLoadState passes it to
     * useTrackScreenView.
     */
    override val kodein: Kodein by closestKodein()

    /**
     * The value comes from the registerFragmentBoundId delegate under the key "closeModal", not
     * from a literal string.
     */
    override val dialogTitle: String by registerFragmentBoundId("closeModal")

    /**
     * Runs once per item and appends one container to the receiver, holding a CheckBoxView bound
     * to a new SelectionItem. For example, with selectedIndexes [0, 2], rows 0 and 2 start checked
     * and row 1 starts unchecked.
     */
    override fun ViewManager.layoutSelectItem(
        index: Int,
        item: T,
        selectedIndexes: List<Int>
    ) {
        val isChecked = selectedIndexes.contains(index)

        val containerStyle = FormComponentStyle.instance.container

        // Layoutを追加する
        val container = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(container).flattenAllowed = true
        container.setStyle(containerStyle)
        container.mergeStyleWith {
            justifyContent = YogaJustify.CENTER
            alignItems = YogaAlign.STRETCH
        }

        // それぞれのItemのView を作成する時に SelectableItem を作成して　selector に登録する
        val selectItem = SelectionItem(index, item)
        selectItem.checked.onNext(isChecked)
        // The item is appended on every call, so laying out the same index twice adds two
        // SelectionItems for it to the selector.
        selector.selectedItems() += selectItem
        val text = selector.viewModel().itemToString(container.context, item)
        val labelStyle = LabelStyle.instance.size7
        // When itemToString returns null, the label stays untouched and the checkbox keeps the
        // SelectionItem's initial label.
        if (text != null) {
            selectItem.label.onNextOptional(text)
        }
        val checkBox = CheckBoxView(
            ViewBuilder.getContext(container),
            selectItem,
            true,
            null,
            null,
            null,
            null,
            null,
            null,
            labelStyle
        )
        getYogaNode(checkBox).flattenAllowed = true
        checkBox.setStyle(null)
        ViewBuilder.addView(container, checkBox)
        // The checkbox goes into the container first, then the container into the list, so each
        // item is a single child row.
        ViewBuilder.addView(this, container)
    }

    fun onClose() {
        // The selection is applied while the fragment is still open, and only after that is
        // closeModal() called.
        selector.applySelection()
        closeModal()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments, a "lgRouterParam" that is not a map, or a headerTitle that is not a
        // String all pass through the safe casts and give an empty title2 instead of throwing.
        val routerParam = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        val headerTitle = routerParam?.get("headerTitle") as? String
        title2 = headerTitle ?: ""

        // 下側にBorderを表示
        bodyRule = styleOf {
            // The body rule gets only a thin bottom border, with no other sides.
            val bottomBorder = BorderStyle.builder(it)
            bottomBorder.inBottom()
            bottomBorder.thinWidth()
            border = bottomBorder.build()
        }
    }

    /**
     * Always returns false, which agrees with clearChanges having nothing to discard.
     */
    override fun hasUnsavedChanges(): Boolean {
        return false
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useRxLifecycleMixin()
        useFragmentBoundIdMixin()
        // A screen view is tracked only when the route carries a "trackingTitleId" string resource
        // id; without one, no tracking happens.
        val trackingTitleId = getIntRouteParam("trackingTitleId")
        if (trackingTitleId != null) {
            useTrackScreenView(kodein, getString(trackingTitleId))
        }
    }

    /**
     * Builds a padded strip with a top border and a secondary background, holding one toggle
     * button, and then adds a thin divider line below it.
     */
    override fun ViewManager.layoutBodyHeader() {
        val container = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(container).flattenAllowed = true
        container.setStyle(null)
        container.mergeStyleWith {
            padding = it.dip(16)

            // 上線をつける
            val topBorder = BorderStyle.builder(it)
            topBorder.inTop()
            topBorder.withColor(R.attr.lg_color_border)
            topBorder.thinWidth()
            border = topBorder.build()

            // 背景色を指定
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }

        val buttonRule = FormComponentStyle.instance.blockButton
        val button = Button(ViewBuilder.getContext(container))
        getYogaNode(button).flattenAllowed = true
        button.setStyle(null)
        // Clears the platform Button's default padding so that only the merged styles set its
        // spacing.
        button.setPadding(0, 0, 0, 0)
        val buttonStyle = ButtonStyle.instance
        // Merges the medium size, the default type and the form block-button rule into one style
        // for the button.
        button.mergeStyle(styleOfAll(buttonStyle.sizeMedium, buttonStyle.typeDefault, buttonRule))
        // 大文字変換を無効化
        button.transformationMethod = null
        button.mergeStyleWith {
            val verticalBorder = BorderStyle.builder(it)
            verticalBorder.inVertical()
            verticalBorder.thinWidth()
            border = verticalBorder.build()
        }

        // 全て選択解除と全て選択を切り替える
        button.exclusiveOnClickShort {
            selector.toggleAll()
        }

        // 全選択中か否かを取得するためbooleanのサブジェクトを持つ
        val selectAllState = selector.selectAllState()
        // The deselect-all string is passed first and the select-all string second, so the button
        // label follows selectAllState as it changes.
        val bindingText = selectAllState.boolFormat(
            getString(R.string.component_picker_deselect_all),
            getString(R.string.component_picker_select_all)
        )
        // The subscription goes into destroyViewDisposables, which ties it to the view's lifetime.
        destroyViewDisposables.add(bindingText.subscribe(button.text()))

        ViewBuilder.addView(container, button)
        ViewBuilder.addView(this, container)

        // Headerの下線を作成
        addView(styleOf {
            // The divider height comes from the thin border dimension, and requireActivity throws
            // if the fragment is not attached.
            height = requireActivity().dimen(R.dimen.lg_border_width_thin)
            backgroundColorAttr = R.attr.lg_color_border
        })
    }

    /**
     * Adds nothing, so the screen has no footer row.
     */
    override fun ViewManager.layoutFooter() {
    }

    override fun ViewManager.layoutHeader() {
        val fragment = this@SearchConditionMultiSelectFragment
        // The toolbar is created by the globally held ToolbarCustomizer. It is told this fragment
        // was popped and then switched to itself, customized for multi-select with disposables
        // tied to the view, and only then added to the header.
        val toolbarCustomizer = ToolbarCustomizer.holder.get()
        toolbarCustomizer.run {
            val toolbar = createToolbar(ViewBuilder.getContext(this@layoutHeader))
            toolbar.onFragmentPopped(fragment)
            toolbar.onFragmentSwitched(fragment, fragment)
            fragment.customizeToolbarForMultiSelect(toolbar, destroyViewDisposables)
            ViewBuilder.addView(this@layoutHeader, toolbar)
        }
    }

    override fun getFitLayout(): FitLayoutController = fragmentBoundIdMixin
    /**
     * The cast means any FitLayoutController that is not a FragmentBoundIdMixin throws
     * ClassCastException here.
     */
    override fun setFitLayout(value: FitLayoutController) { fragmentBoundIdMixin = value as FragmentBoundIdMixin }

    /** Nothing is kept pending: the selection is handed over when the sheet closes. */
    override fun clearChanges() {}
}
