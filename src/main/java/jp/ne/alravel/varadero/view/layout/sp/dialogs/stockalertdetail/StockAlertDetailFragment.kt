/*
 * Shows one alert and runs its update or delete through the view model, each inside withLoading
 * under its own key. onCreate moves the alert from the router params into the view model and
 * registers the delete-confirm dialog, whose id the delete button later opens. createView stacks a
 * scrolling form, a footer with the update and delete buttons, and a loading overlay driven by
 * both keys. A finished update or delete shows a toast and pops the back stack.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.toast.showProjectToast
import jp.ne.alravel.varadero.view.extensions.layoutFooterButtonBar
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd.AbstractStockAlertFragment
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.newInstance
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.router.router
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView

/**
 * Detail of one price alert, opened from the alert list (`nav/stock_alert_detail`, param map key
 * "stockAlert"). The trigger can be edited and saved again, or the alert deleted; either way the
 * screen goes back to the list, which fetches again on resume.
 */
class StockAlertDetailFragment : AbstractStockAlertFragment<StockAlertDetailViewModel>() {

    /**
     * Passed to both view model calls, in updateStockAlert and in deleteStockAlert.
     */
    val screenId: ScreenId = ScreenId.O052

    /**
     * Created lazily through Kodein on first use; requireContext throws if that happens before the
     * fragment is attached.
     */
    override val viewModel: StockAlertDetailViewModel by newInstance {
        StockAlertDetailViewModel(requireContext(), kodein)
    }

    /**
     * Set in onCreate from registerDialogAction and read only by the delete button's click, which
     * cannot run before onCreate.
     */
    private lateinit var deleteConfirmDialogId: String

    /**
     * Saves the edited trigger when the input is valid; otherwise the validation errors are shown
     * and the screen stays.
     */
    fun updateStockAlert() {
        if (!viewModel.isValid()) {
            validationErrorHandler.dispatchCurrent(activity)
            return
        }
        // The key matches the loadingSubject("update") that createView watches. The toast and
        // goBack run only when updateStockAlert returns without throwing.
        withLoading(key = "update") {
            viewModel.updateStockAlert(screenId)
            activity?.showProjectToast(ResourceMessages.formatMessage(R.string.M9064))
            goBack()
        }
    }

    /**
     * Runs only from the OK action of the delete-confirm dialog registered in onCreate.
     */
    private fun deleteStockAlert() {
        withLoading(key = "delete") {
            viewModel.saveAlert(screenId)
            activity?.showProjectToast(ResourceMessages.formatMessage(R.string.M9054))
            goBack()
        }
    }

    private fun goBack() {
        // With no fragment manager, as after detaching, nothing happens and the screen stays.
        fragmentManager?.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing params map or a non-StockAlert entry leaves the form empty.
        val param = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        viewModel.setAlert(param?.get("stockAlert") as? StockAlert)
        viewModel.onCreate(savedInstanceState)
        registerRxStateViewModel(viewModel)

        // Any action other than OK does nothing, so the alert stays in place.
        deleteConfirmDialogId = registerDialogAction("deleteConfirm") { action ->
            if (action == DialogActionType.OK) deleteStockAlert()
        }
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useTrackScreenView(kodein, getString(R.string.tracking_title_alert_delete))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The bundle written here comes back as savedInstanceState in onCreate, where it is handed
        // to viewModel.onCreate.
        viewModel.saveState(outState)
    }

    override fun createView(ui: UiHost<out Fragment>): View {
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.getYogaNode().flattenAllowed = true
        root.mergeStyle(ViewStyle.fragmentContainer)

        val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
        scrollView.getYogaNode().flattenAllowed = true
        scrollView.mergeStyle(null)
        // Height 0 plus grow leaves the footer its place below the scrolling form.
        scrollView.getYogaNode().setFlexGrow(1f)
        scrollView.getYogaNode().setHeight(0f)
        scrollView.getYogaNode().setOverflow(YogaOverflow.SCROLL)
        scrollView.id = View.generateViewId()

        val content = YogaLayout(ViewBuilder.getContext(scrollView))
        content.getYogaNode().flattenAllowed = true
        content.mergeStyle(null)
        // The info view sits above the entry form because views stack in the order they are added.
        content.layoutInfoView()
        content.layoutEntryView()
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)

        val row = YogaLayout(ViewBuilder.getContext(root))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(null)
        // Update is offered only while the alert can be saved (see saveEnabled).
        row.layoutFooterButtonBar(getString(R.string.dialog_button_update)) { button ->
            viewModel.saveEnabled.subscribe { button.isEnabled = it }.addTo(destroyViewDisposables)
            // A disabled button gets no clicks, so this runs only while saveEnabled last emitted
            // true. updateStockAlert still checks isValid itself.
            button.setOnClickListener { updateStockAlert() }
        }
        row.layoutFooterButtonBar(getString(R.string.stock_alert_detail_button_delete)) { button ->
            button.setOnClickListener {
                // The dialog's result reaches the handler registered in onCreate under
                // deleteConfirmDialogId. A null router shows nothing.
                router?.showAlert(
                    dialogId = deleteConfirmDialogId,
                    message = getString(R.string.stock_alert_detail_delete_confirm),
                    cancelButtonTitle = getString(R.string.stock_alert_list_alert_dialog_cancel_button_title)
                )
            }
        }
        ViewBuilder.addView(root, row)

        // Drawn last, over the form, while the alert is saved or deleted.
        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loadingView.getYogaNode().flattenAllowed = true
        loadingView.mergeStyle(null)
        // combineLatest emits only once both subjects have a value, then on every change. Update
        // true with delete false shows the overlay; both false hides it.
        io.reactivex.Observable.combineLatest(
            apiMixin.loadingSubject("update"), apiMixin.loadingSubject("delete")
        ) { a: Boolean, b: Boolean -> a || b }
            .subscribe(loadingView.loadingVisible::onNext)
            .addTo(destroyViewDisposables)
        ViewBuilder.addView(root, loadingView)
        // Root is attached to the host last, after all its children, and returned as the
        // fragment's view.
        ViewBuilder.addView(ui, root)
        return root
    }
}
