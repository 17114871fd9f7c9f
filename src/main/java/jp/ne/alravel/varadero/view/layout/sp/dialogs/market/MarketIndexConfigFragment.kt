/*
 * Shows a modal list of market indices that the user can reorder by dragging and show or hide by
 * tapping, with the list state held by MarketIndexConfigViewModel. createView builds a flex
 * container holding a BindingRecyclerView whose DraggableBindingListAdapter is fed from vm.list.
 * onCreate either restores the list saved by onSaveInstanceState under STATE_LIST or has the view
 * model load it fresh. While resumed, taps toggle visibility or show a login snackbar, and
 * login-state changes reload the list. clearChanges saves the order and closes, reporting whether
 * anything changed.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.market

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.varadero.view.components.showLoginSnackbar
import jp.ne.alravel.varadero.view.components.toolbar.UnsavedChangesHost
import simplex.laguna.ui.mixin.fragmentBoundId
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimenPx
import simplex.laguna.ui.util.dimenPxOrNull
import simplex.laguna.ui.extensions.fillSize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setTopPadding
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.yogaNode as flexNode
import simplex.laguna.ui.mixin.useFragmentBoundIdMixin
import simplex.laguna.ui.mixin.useRxLifecycleMixin
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DraggableBindingListAdapter
import simplex.laguna.ui.views.list.TouchHelperAttacher
import simplex.laguna.ui.views.list.modelSelectionEventPublisher

/**
 * Implements UnsavedChangesHost through hasUnsavedChanges and clearChanges, both of which defer to
 * the view model's comparison with the stored setting.
 */
class MarketIndexConfigFragment : BaseModalFragment(), ToolbarHost, UnsavedChangesHost {
    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * The view model gets this fragment's kodein, and every list read and write here goes through
     * it.
     */
    val vm: MarketIndexConfigViewModel by newInstance { MarketIndexConfigViewModel(kodein) }

    private val closeModalId = fragmentBoundId("closeModal")

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // The close button passes false to sendModalEvent without saving, whereas clearChanges
        // saves first and posts the real change flag.
        customizeToolbarForClosableModel(toolbar) { sendModalEvent(false) }
    }

    override fun createView(ui: UiHost<out Fragment>): View {
        val containerStyle = ViewStyle.fragmentContainer
        val container = FitSizeLayout(ViewBuilder.hostContext(ui))
        container.flexNode.flattenAllowed = true
        container.applyStyleRule(containerStyle)
        container.fillSize()
        // Leaves a gap of one thin border width above the list.
        container.setTopPadding(container.context.dimenPx(R.dimen.lg_border_width_thin))

        // Builds a MarketIndexConfigCell for each item in vm.list.
        val adapter = DraggableBindingListAdapter(vm.list,
            container.context,
            MarketIndexConfigCell::class.java,
            container.context.dimenPxOrNull(50))

        val listView = BindingRecyclerView<MarketIndexConfigCellModel>(ViewBuilder.viewContext(container))
        listView.flexNode.flattenAllowed = true
        listView.applyStyleRule(null)
        listView.adapter = adapter
        // A zero base height together with flexGrow 1 below makes the list fill the container's
        // remaining space instead of sizing to its rows.
        listView.flexNode.setHeight(0F)
        listView.applyStyle { _ ->
            backgroundColor = listView.context.getColorFromTheme(simplex.laguna.ui.R.attr.lg_color_background)
        }

        // Lets cells be reordered by dragging the view tagged "lg_icon"
        val touchHelperAttacher: TouchHelperAttacher = TouchHelperAttacher()
        touchHelperAttacher.attach(listView)
        // The adapter gets the same touch helper that was attached to listView, so the drags it
        // starts move rows of this list.
        adapter.itemTouchHelper = touchHelperAttacher.touchHelper

        adapter.viewTag = "lg_icon"

        val borderWidth = listView.context.dimenPx(R.dimen.lg_border_width_thin)
        val border = listView.context.getColorFromTheme(R.attr.lg_color_border)
        val margin = VNViewStyle.margin
        // Rows are separated by a thin divider in the theme's border colour, inset by the shared
        // margin.
        listView.addDivider(borderWidth, border, listView.context.dimenPxOrNull(margin))

        listView.applyStyle { _ ->
            flexGrow = 1F
            backgroundColorAttr = R.attr.lg_color_background
        }

        ViewBuilder.addChild(container, listView)
        ViewBuilder.setRoot(ui, container)
        return container
    }

    override fun clearChanges() {
        // The flag is read before saving, so the result reflects the user's edits.
        val changes = vm.hasChanges()
        vm.saveSortOrder()
        closeWithResult(changes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or mistyped saved value arrives as null, which makes restoreList call
        // reloadList; a recreated fragment therefore keeps its unsaved order and visibility.
        vm.restoreList(savedInstanceState?.getSerializable(STATE_LIST) as? ArrayList<MarketIndexConfigCellModel>)
    }

    override fun hasUnsavedChanges() = vm.hasChanges()

    override val dialogTitle: String
        get() = closeModalId.value

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useRxLifecycleMixin()
        useFragmentBoundIdMixin()
        useTrackScreenView(kodein, getString(R.string.tracking_title_market_index_config))
    }

    override fun onResume() {
        super.onResume()

        // Both subscriptions are made on every resume and tied to pauseDisposables.
        vm.list.modelSelectionEventPublisher<MarketIndexConfigCellModel>().subscribe {
            // Rows that are not editable, i.e. foreign indices while logged out, prompt a login
            // instead of toggling.
            if (it.isEditable) {
                vm.toggleVisibility(it)
            } else {
                showLoginSnackbar()
            }
        }.addTo(pauseDisposables)

        // Reload only when the login state changes after the current value
        loginSessionHolder.loginState
                .distinctUntilChanged()
                .skip(1).subscribe {
                    // Reloading discards any unsaved reordering and recomputes which rows are
                    // editable for the new login state.
                    vm.reloadList()
                }.addTo(pauseDisposables)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The items are copied into an ArrayList so the Bundle can store them as Serializable,
        // including edits not yet saved.
        outState.putSerializable(STATE_LIST, ArrayList(vm.list.items))
    }

    companion object {
        private const val STATE_LIST = "MarketIndexConfigFragment:list"
    }

    /** Closes this modal and hands [changed] (whether the order or visibility changed) to its opener. */
    private fun closeWithResult(changed: Boolean) = postModalEvent(changed)

}
