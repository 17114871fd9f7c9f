/*
 * Builds a modal multi-select sheet by stacking a toolbar, an optional body header, a scrolling
 * list of selectable rows and a cancel/apply footer inside a FitSizeLayout. Rows come from
 * selector.selectViewModel.itemList, and each emission rebuilds them and resubscribes the
 * selector. Checked indexes are written to the saved instance state and read back in onCreate into
 * selectingIndexes, which feeds the next row rebuild. Only the apply button pushes the selector's
 * selection to the view model before closing. Rx subscriptions are collected in disposables, which
 * is replaced with a fresh container when the view is destroyed.
 */
package simplex.laguna.ui.views.select

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import com.mikepenz.ionicons_typeface_library.Ionicons
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.ToolbarCustomizer
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yoga
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.ExclusiveExecutor
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addSelectItem

/**
 * Each screen region comes from an open ViewManager extension, so a subclass can replace one
 * region without rebuilding the rest.
 */
open class MultiSelectFragment<T> : LGFragment() {
    /**
     * These are only defaults: createView overwrites both fields with router-supplied titles when
     * present, so later reads see the resolved text.
     */
    private var applyTitle = "OK"
    private var cancelTitle = "キャンセル"

    /**
     * Stays null unless onCreate found saved indexes; when set, it is used instead of the view
     * model's selection on every later item emission.
     */
    protected var selectingIndexes: List<Int>? = null
    val selector = MultiSelectCoordinator<T>()
    /** The sheet's header title. */
    var subtitle: String? = null


    /**
     * Merged onto the item container inside the scroll view; null leaves that container with no
     * extra style.
     */
    var bodyRule: StyleRule? = null
    private var extraRule: StyleRule? = null

    /**
     * Both rules are applied last, after defaultButton, sizeMedium and a 5dp inner margin, so they
     * can override those.
     */
    var cancelRule: StyleRule = ButtonStyle.defaultButton
    var applyRule: StyleRule = ButtonStyle.primaryButton


    /**
     * A row is checked when its index is in selectedIndexes; with [0, 2], rows 0 and 2 start
     * checked and row 1 does not.
     */
    open fun ViewManager.layoutSelectItem(index: Int, item: T, selectedIndexes: List<Int>) {
        addSelectItem(selector, item, index, selectedIndexes.contains(index))
    }

    override fun createView(ui: UiHost<out Fragment>): View {
        // The router param must be a Map holding a String under the key; a missing bundle, a
        // non-map value or a non-string entry falls back to the current field.
        val applyTitle = arguments?.getSerializable("lgRouterParam")?.let {
            (it as? Map<*, *>)?.get("applyTitle") as? String
        } ?: this.applyTitle
        this.applyTitle = applyTitle

        val cancelTitle = arguments?.getSerializable("lgRouterParam")?.let {
            (it as? Map<*, *>)?.get("cancelTitle") as? String
        } ?: this.cancelTitle
        this.cancelTitle = cancelTitle


        val rule = ViewStyle.fragmentContainer
        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        container.yoga.flattenAllowed = true
        container.mergeStyle(rule)
        // The extra rule is merged after the base container style, so its values win where the two
        // overlap.
        this.extraRule?.let { extra -> container.mergeStyle(extra) }

        // The call order fixes the vertical order: toolbar, body header, list, footer.
        container.layoutHeader()
        container.layoutBodyHeader()
        container.layoutBody()
        container.layoutFooter()
        ViewBuilder.addView(ui, container)

        return container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast checks only for ArrayList, and any other type yields null.
        selectingIndexes = savedInstanceState?.getSerializable("MultiSelectFragment:selectingIndexes") as? ArrayList<Int>
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.dispose()
        // A disposed CompositeDisposable disposes anything added to it right away, so a new one is
        // needed before the next createView adds subscriptions.
        disposables = CompositeDisposable()
    }

    open fun navigateBack() {
        closeModal()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val indexes = selector.getCheckedIndexes()
        // The list is copied into an ArrayList because a Bundle stores it as a Serializable.
        outState.putSerializable("MultiSelectFragment:selectingIndexes", ArrayList(indexes))
    }

    protected var disposables = CompositeDisposable()

    open fun ViewManager.layoutBody() {
        val scrollView = ObservableScrollView(ViewBuilder.getContext(this))
        scrollView.yoga.flattenAllowed = true
        scrollView.mergeStyle(null)
        scrollView.yoga.flattenAllowed = true
        // Flex grow with zero base height lets the list take exactly the space left between header
        // and footer, with its contents scrolling inside it.
        scrollView.setFlexGrow()
        scrollView.yoga.setHeight(0F)
        scrollView.yoga.setOverflow(YogaOverflow.SCROLL)

        val rule = bodyRule
        val itemContainer = YogaLayout(ViewBuilder.getContext(scrollView))
        itemContainer.yoga.flattenAllowed = true
        itemContainer.mergeStyle(rule)

        val viewModel = selector.selectViewModel
        // Setting a SerialDisposable disposes the subscription it held before, so only the latest
        // emission's selector subscription stays active.
        val itemsSubscription = SerialDisposable()
        disposables.add(itemsSubscription)
        viewModel.itemList.subscribe { itemList ->
            itemContainer.removeAllViews()

            selector.items.clear()

            // Restored selection wins over the view model's current one
            val current = selectingIndexes ?: viewModel.selectedIndexes.someValue()
            val itemUi = UiHost.of(itemContainer)
            itemList.forEachIndexed { index, item ->
                itemUi.layoutSelectItem(index, item, current)
            }
            // This runs only after every row for the emission is laid out.
            itemsSubscription.set(selector.subscribeToItems())
        }.addTo(disposables)

        ViewBuilder.addView(scrollView, itemContainer)
        ViewBuilder.addView(this, scrollView)
    }

    open fun ViewManager.layoutBodyHeader() {
        // Empty by default; subclasses may add content above the list
    }

    open fun ViewManager.layoutFooter() {
        val rowContainer = RowContainer(ViewBuilder.getContext(this))
        rowContainer.yoga.flattenAllowed = true
        rowContainer.mergeStyle(null)
        rowContainer.mergeStyleWith {
            setPaddingAll(DimensionUtils.dimen(rowContainer.context, R.dimen.lg_view_padding))
        }

        val cancelColumn = ColumnView(ViewBuilder.getContext(rowContainer))
        cancelColumn.yoga.flattenAllowed = true
        cancelColumn.mergeStyle(null)

        // This local rule shadows the cancelRule property; the 5dp right margin separates the two
        // buttons.
        val cancelRule = styleOf { context ->
            setMarginRight(DimensionUtils.dp(cancelColumn.context, 5))
            applyRule(this@MultiSelectFragment.cancelRule, context)
        }

        val cancelButton = Button(ViewBuilder.getContext(cancelColumn))
        cancelButton.yoga.flattenAllowed = true
        cancelButton.mergeStyle(null)
        cancelButton.setPadding(0, 0, 0, 0)
        cancelButton.setStyle(styleOfAll(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                cancelRule
        ))
        // Clearing the transformation method stops the button from capitalizing its label, so the
        // title shows exactly as given.
        cancelButton.setTransformationMethod(null)
        cancelButton.text = cancelTitle
        // Cancel closes without pushing the selector's selection, so the view model keeps its
        // previous choice.
        exclusiveOnClick(cancelButton) {
            navigateBack()
        }
        ViewBuilder.addView(cancelColumn, cancelButton)
        ViewBuilder.addView(rowContainer, cancelColumn)

        val applyColumn = ColumnView(ViewBuilder.getContext(rowContainer))
        applyColumn.yoga.flattenAllowed = true
        applyColumn.mergeStyle(null)

        val applyRule = styleOf { context ->
            setMarginLeft(DimensionUtils.dp(applyColumn.context, 5))
            applyRule(this@MultiSelectFragment.applyRule, context)
        }

        val applyButton = Button(ViewBuilder.getContext(applyColumn))
        applyButton.yoga.flattenAllowed = true
        applyButton.mergeStyle(null)
        applyButton.setPadding(0, 0, 0, 0)
        applyButton.setStyle(styleOfAll(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                applyRule
        ))
        applyButton.setTransformationMethod(null)
        applyButton.text = applyTitle
        exclusiveOnClick(applyButton) {
            // The selection is pushed before navigateBack, so the view model already holds it when
            // the modal closes.
            selector.pushSelectionToViewModel()
            navigateBack()
        }
        ViewBuilder.addView(applyColumn, applyButton)
        ViewBuilder.addView(rowContainer, applyColumn)

        ViewBuilder.addView(this, rowContainer)
    }

    open fun ViewManager.layoutHeader() {
        val toolbarCustomizer = ToolbarCustomizer.customizer
        val toolbar = toolbarCustomizer.createToolbar(ViewBuilder.getContext(this))
        toolbarCustomizer.onFragmentPopped(toolbar, this@MultiSelectFragment)
        toolbarCustomizer.onFragmentSwitched(toolbar, this@MultiSelectFragment, this@MultiSelectFragment)

        // The close icon is set only on DefaultNavigationToolbar, and other toolbars keep whatever
        // icon the customizer gave them.
        if (toolbar is DefaultNavigationToolbar) {
            toolbar.showNavigationIcon(Ionicons.Icon.ion_android_close)
        }

        toolbar.setNavigationOnClickListener {
            ExclusiveExecutor.sharedLazy.execute {
                // This calls closeModal directly rather than navigateBack, so a subclass override
                // of navigateBack does not run from the toolbar.
                closeModal()
            }
        }

        ViewBuilder.addView(this, toolbar)
    }
}
