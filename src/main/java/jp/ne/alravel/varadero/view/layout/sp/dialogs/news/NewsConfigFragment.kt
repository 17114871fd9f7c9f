/*
 * Shows a semi-modal dialog in which the user picks news categories and a date, and hands the
 * resulting search condition back as its confirm payload. On activity creation it registers
 * NewsConfigViewModel, reads any incoming condition from the route parameters and applies it.
 * layoutContentView builds a scrolling list whose two rows are bound to the view model's category
 * multi-select and date single-select. Confirming calls buildCondition, clearing resets both
 * selections, and saving state stores the category selection indexes.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.news

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import simplex.laguna.ui.views.select.MultiSelectFragment
import simplex.laguna.ui.views.select.MultiSelectHost
import simplex.laguna.ui.views.select.MultiSelectListener
import simplex.laguna.ui.views.select.MultiSelectViewModel
import simplex.laguna.ui.views.select.PickerButtonPresenter
import simplex.laguna.ui.views.select.PickerFragment
import android.view.ViewManager
import com.facebook.yoga.YogaOverflow
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.models.NewsCategory
import jp.ne.alravel.varadero.view.components.FormMultiSelectButton
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.components.select.ProjectMultiSelectFragment
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyFlexBasis
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.router.getStringRouteParam
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addMultiSelect
import simplex.laguna.ui.views.addSingleSelect
import org.kodein.di.newInstance

class NewsConfigFragment : ProjectSemiModalFragment() {

    override var isDismissible = true
    /**
     * Adds the header and footer heights to the list height, counting a missing header or footer
     * as 0; listView is lateinit, so reading this before layoutList assigns it throws.
     */
    override val contentHeight: Int get() = listView.height + (header?.height ?: 0) + (footer?.height ?: 0)

    /**
     * Built with requireContext(), so the first access must happen while the fragment is attached.
     */
    val vm: NewsConfigViewModel by newInstance {
        NewsConfigViewModel(requireContext(), kodein)
    }

    lateinit var listView: YogaLayout

    /**
     * A getter, so it is rebuilt on every read and reflects the selections at the moment of
     * confirming.
     */
    override val confirmPayload: Any? get() {
        return vm.buildCondition()
    }

    override fun onClearClicked() {
        vm.clearSelections()
    }

    override fun ViewManager.layoutContentView(): YogaLayout {
        val view = YogaLayout(ViewBuilder.getContext(this))
        view.yogaNode.flattenAllowed = true
        view.mergeStyle(null)
        view.mergeStyleWith {
            flexGrow = 1f
        }

        val scrollView = ObservableScrollView(ViewBuilder.getContext(view))
        scrollView.yogaNode.flattenAllowed = true
        scrollView.mergeStyle(null)
        scrollView.yogaNode.flattenAllowed = true
        scrollView.applyFlexBasis()
        // A zero height keeps the list's own size from setting the scroll view's height, leaving
        // that to the flex settings, and scroll overflow lets the list move inside that space.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.layoutList()
        ViewBuilder.addView(view, scrollView)

        ViewBuilder.addView(this, view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerRxStateViewModel(vm)
        title2 = getString(R.string.component_search_condition_title)
        // Saved selection indexes are read but not restored here
        @Suppress("UNUSED_VARIABLE")
        val selectingIndexes = savedInstanceState?.getSerializable(
            "MultiSelectFragment:selectingIndexes"
        ) as? ArrayList<*>
        // If the arguments, the route map or its newsSearchCondition entry is missing or of
        // another type, null is applied, which selects the null date entry and leaves no
        // categories selected.
        val routeParams = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        val condition = routeParams?.get("newsSearchCondition") as? NewsSearchCondition
        vm.applyCondition(condition)
    }

    fun ViewManager.layoutList() {
        val listLayout = YogaLayout(ViewBuilder.getContext(this))
        listLayout.yogaNode.flattenAllowed = true
        listLayout.mergeStyle(null)
        listLayout.mergeStyleWith {
            backgroundColorAttr = R.attr.lg_color_background
            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.bottomEdge()
            borderBuilder.thinWidth()
            border = borderBuilder.build()
        }

        listLayout.addMultiSelect(vm.newsCategorySelect, field = {
            val button = FormMultiSelectButton<NewsCategory>(listLayout.context)
            button.title.onNext(listLayout.context.getString(R.string.news_config_category))
            button.setSeparator(R.string.common_delimiter_point_large)
            button
        }) {
            // The row's id is also passed as the request code for the multi-select screen, which
            // gets the category title as its header.
            id = this@NewsConfigFragment.getLgViewId("newsCategorySelect")
            bindSelectFragment(
                this@NewsConfigFragment,
                id,
                ProjectMultiSelectFragment::class.java,
                mapOf("headerTitle" to context.getString(R.string.news_config_category))
            )
        }
        listLayout.addSingleSelect(vm.dateSelect, field = {
            NewsDatePickerButton(listLayout.context, R.string.news_config_date)
        }) {
            // As with the category row, the id serves as the request code for the date picker,
            // which gets no extras.
            id = this@NewsConfigFragment.getLgViewId("dateSelect")
            bindPickerFragment(this@NewsConfigFragment, id, ProjectSingleSelectFragment::class.java)
        }

        ViewBuilder.addView(this, listLayout)
        // Kept so contentHeight can measure the list.
        listView = listLayout
    }

    // The list builders under the names this dialog calls them by.
    private fun <T> ViewManager.addMultiSelect(
        vm: MultiSelectViewModel<T>,
        field: (Context) -> MultiSelectListener<T>,
        init: MultiSelectHost<T>.() -> Unit
    ) = addMultiSelect(this, vm, listenerFactory = field, init = init)

    /**
     * Forwards requestCode, pickerClass and extras unchanged to show.
     */
    private fun <T> MultiSelectHost<T>.bindSelectFragment(
        fragment: Fragment,
        requestCode: Int,
        pickerClass: Class<out MultiSelectFragment<*>>,
        extras: Map<String, Any>
    ) = show(fragment, requestCode, pickerClass, extras)

    /**
     * Like bindSelectFragment for single pickers, but always passes null extras.
     */
    private fun PickerButtonPresenter<*>.bindPickerFragment(
        fragment: Fragment,
        requestCode: Int,
        pickerClass: Class<out PickerFragment<*>>
    ) = showPicker(fragment, requestCode, pickerClass, null)

    private fun FormMultiSelectButton<*>.setSeparator(separatorRes: Int) {
        separator = separatorRes
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // The screen view is tracked only when the route supplies a trackingTitle.
        getStringRouteParam("trackingTitle")?.let {
            useTrackScreenView(kodein, it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the category selection as index positions in a serializable ArrayList under the
        // same key that onActivityCreated reads.
        outState.putSerializable(
            "MultiSelectFragment:selectingIndexes",
            ArrayList(vm.newsCategorySelect.selectedIndexes.evaluateValue())
        )
    }
}
