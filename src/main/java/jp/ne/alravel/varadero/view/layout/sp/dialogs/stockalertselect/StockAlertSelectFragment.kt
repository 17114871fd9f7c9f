/*
 * Modal screen for picking stock alerts to delete: a header button selects or clears all, a list
 * toggles one alert per tap, and a floating button deletes the chosen ones. The view model owns
 * the alert list, the selection and pending deletions; the fragment only binds views to its
 * streams and forwards taps. Alerts arrive through the router arguments once the view exists, the
 * tap subscription lives from resume to pause, and leaving the modal submits any pending deletions
 * before it closes.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertselect

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.toolbar.UnsavedChangesHost
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForModal
import jp.ne.alravel.varadero.view.components.buttonStyle
import jp.ne.alravel.varadero.view.extensions.addSimpleDivider
import jp.ne.alravel.varadero.view.extensions.layoutFloatingButton
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimenPixels
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.extensions.dismissModal
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setTopPadding
import simplex.laguna.ui.extensions.setFlexGrowDefault
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode

class StockAlertSelectFragment : BaseModalFragment(), ToolbarHost, UnsavedChangesHost {
    /**
     * Created per fragment instance through Kodein; every view binding and handler below reads
     * from this one view model.
     */
    val vm by newInstance { StockAlertSelectViewModel() }
    private val closeModalId by registerFragmentBoundId("closeModal")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers vm with the base class's state handling during onCreate, before any view is
        // built.
        registerViewModelState(vm)
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        customizeToolbarForModal(toolbar)
    }

    override val dialogTitle: String get() = closeModalId

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Reports the screen view under the alert-delete tracking title.
        useTrackScreenView(kodein, getString(R.string.tracking_title_alert_delete))
    }

    /**
     * Subscribes on every resume and disposes on pause, so only one tap subscription is active
     * while the screen is in front.
     */
    override fun onResume() {
        super.onResume()
        // Toggle the selection of a cell whenever it is tapped
        vm.listVm.modelSelectionEvents
                .asRxOptional { event ->
                    if (StockAlertSelectCellModel::class.java.isAssignableFrom(event.model.javaClass)) {
                        event.model as StockAlertSelectCellModel
                    } else {
                        // Other model types become null, which unwrap drops, so only this screen's
                        // cells reach the subscriber.
                        null
                    }
                }
                .unwrap()
                .subscribe {
                    // Replaces just the tapped cell with a copy whose flag is flipped, for example
                    // a cell with isSelected false comes back true.
                    vm.listVm.updatePartial(listOf(it.toggled()))
                }
                .addTo(disposeOnPause)
    }

    override fun clearChanges() {
        launchApiTask {
            // Deletion runs before dismissing, both inside the API task; if submitDeleteIfNeeded
            // throws, dismissModal is not reached and the modal stays open.
            vm.submitDeleteIfNeeded()
            dismissModal()
        }
    }

    /**
     * The modal counts as changed exactly while the view model reports alerts queued for deletion.
     */
    override fun hasUnsavedChanges(): Boolean = vm.hasDeletingStockAlerts()

    override fun createView(ui: UiHost<out Fragment>): YogaLayout {
        val rule = ViewStyle.fragmentContainer
        val layout = YogaLayout(ViewBuilder.getContext(ui))
        getYogaNode(layout).flattenAllowed = true
        layout.mergeStyle(rule)

        // The header goes in before the list, and the floating button is laid out last.
        layout.layoutHeader()
        layout.layoutList()

        val bottomButtonTitle = getString(R.string.stock_alert_select_button_footer_bar_button_title)
        layout.layoutFloatingButton(bottomButtonTitle) {
            // Enabled state follows vm.anySelected for as long as viewDisposables lives.
            vm.anySelected.subscribe { isEnabled = it }.addTo(viewDisposables)
            exclusiveOnClickShort {
                vm.deleteSelected()
            }
        }
        ViewBuilder.addView(ui, layout)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The alerts to choose from are handed over in the router parameters
        val routerParams = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        @Suppress("UNCHECKED_CAST")
        val stockAlerts = routerParams?.get("list") as? List<StockAlert>
        // Without a list under the "list" key, or with another type there, the view model keeps
        // whatever alerts it already has.
        if (stockAlerts != null) {
            vm.updateStockAlerts(stockAlerts)
        }
    }

    fun ViewManager.layoutHeader() {
        val header = FitSizeLayout(ViewBuilder.getContext(this))
        getYogaNode(header).flattenAllowed = true
        header.mergeStyle(null)
        header.mergeStyleWith {
            setPaddingVertical(header.context.dp(20))
            setBackgroundColorAttr(R.attr.lg_color_background_secondary)

            val border = BorderStyle.builder(it)
            // Thin border on the vertical edges only, the same treatment the button gets below.
            border.verticalEdges()
            border.thinWidth()
            setBorder(border.build())
        }

        val buttonStyle = FormComponentStyle.buttonStyle
        val button = Button(ViewBuilder.getContext(header))
        getYogaNode(button).flattenAllowed = true
        button.mergeStyle(null)
        // Clears the platform button's default padding before the merged styles apply their own.
        button.setPadding(0, 0, 0, 0)
        button.setStyle(styleOfAll(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, buttonStyle))
        // Shows the title as given instead of any all-caps transformation the theme applies.
        button.transformationMethod = null
        button.mergeStyleWith {
            val border = BorderStyle.builder(it)
            border.verticalEdges()
            border.thinWidth()
            setBorder(border.build())
        }
        button.setOnClickListener(FunctionClickListener {
            // One button both selects and clears all; its title below shows which action it will
            // take.
            vm.toggleSelectAll()
        })

        // The button reads "reset all" while everything is selected, "select all" otherwise
        vm.isSelectedAll.boolFormat(
                getString(R.string.stock_alert_select_button_reset_all_button_title),
                getString(R.string.stock_alert_select_button_select_all_button_title)
        ).subscribe(RxTextView.text(button)).addTo(viewDisposables)
        // The select-all button is disabled whenever vm.deleteEnabled emits false.
        vm.deleteEnabled.subscribe { button.isEnabled = it }.addTo(viewDisposables)

        ViewBuilder.addView(header, button)
        ViewBuilder.addView(this, header)
    }

    fun ViewManager.layoutList() {
        val listVm = vm.listVm
        // Fixed 80dp row height handed to the adapter.
        val cellHeight = requireActivity().dp(80)
        val recyclerView = BindingRecyclerView<StockAlertSelectCellModel>(ViewBuilder.getContext(this))
        getYogaNode(recyclerView).flattenAllowed = true
        recyclerView.mergeStyle(null)
        recyclerView.adapter = BindingListAdapter(
                listVm,
                recyclerView.context,
                StockAlertSelectCell::class.java,
                cellHeight,
                12,
                12
        )

        // Zero height plus default flex grow lets the list take the space the other children leave
        // in the column.
        getYogaNode(recyclerView).setHeight(0f)
        recyclerView.setFlexGrowDefault()

        val dividerWidth = recyclerView.context.dimenPixels(R.dimen.lg_border_width_thin)
        val dividerColor = recyclerView.context.getColorFromTheme(R.attr.lg_color_border)
        val margin = VNViewStyle.margin
        // Dividers are inset by the shared margin, converted from dp to pixels.
        recyclerView.addSimpleDivider(
                dividerWidth,
                dividerColor,
                recyclerView.context.dp(margin)
        )

        recyclerView.setTopPadding()
        ViewBuilder.addView(this, recyclerView)
    }
}
