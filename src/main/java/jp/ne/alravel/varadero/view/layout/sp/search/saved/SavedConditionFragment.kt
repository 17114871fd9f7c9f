/*
 * Lists the user's saved search conditions, lets them reorder rows by dragging in edit mode, opens
 * an edit modal for a row, and moves to a search screen when a row is tapped. The view model's
 * list and enableEditMode streams drive both the list adapter and a Done/Edit toolbar button.
 * onResume reloads data and subscribes to row events and login changes, keeping those
 * subscriptions until pause. onPause turns edit mode off. The edit modal reports back through a
 * callback id registered in onCreate, which reloads the list and shows a toast.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.saved

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.ThemeSearchCondition
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.ComponentListView
import jp.ne.alravel.varadero.view.components.showLoginSnackbar
import jp.ne.alravel.varadero.view.components.toast.showProjectToast
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.dimenPx
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.views.lgDoLayout
import simplex.laguna.ui.views.lgLabelXXS
import simplex.laguna.ui.views.lgListView
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.list.DraggableBindingListAdapter
import simplex.laguna.ui.views.list.modelSelectionAnyEventPublisher
import simplex.laguna.ui.views.list.modelSelectionEventPublisher
import simplex.laguna.ui.rx.bindDisposables
import simplex.laguna.ui.views.list.setItemTouchHelper
import simplex.laguna.ui.views.list.list

class SavedConditionFragment : BaseFragment(), ToolbarHost {

    /**
     * Read in onResume so that any login reloads the list.
     */
    val loginSessionHolder: LoginSessionHolder by instance()

    private val disposables = SerialDisposable()
    /**
     * Built with requireContext(), so it must first be read once the fragment is attached;
     * onCreate registers it as the first step.
     */
    val vm: SavedSearchListViewModel by newInstance { SavedSearchListViewModel(requireContext(), kodein) }

    /**
     * Assigned in onCreate and read in onResume when the modal's arguments are built, so it is set
     * before any edit modal can open.
     */
    lateinit var savedConditionEditModalId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(vm)
        // Only SavedConditionEditActionType results are handled and others are ignored; the list
        // is reloaded before the toast so saved or deleted rows show up at once.
        savedConditionEditModalId = registerModalFragmentAction("savedConditionEdit") { value ->
            when(value) {
                is SavedConditionEditActionType -> {
                    vm.load()
                    onEditActionSelected(value)
                }
            }
        }
    }

    override fun attachToolbar(toolbar: Toolbar, owner: androidx.fragment.app.Fragment) {
        (toolbar as? DefaultNavigationToolbar)?.also {
            // Bindings of a previously customized toolbar are disposed when a new set is started
            val disposable = disposables.setNewDisposable()
            it.configureRightButtonArea {
                lgTouchableView(onClick = { onEditToggleTapped() }) {
                    style {
                        setBackgroundColor(Color.TRANSPARENT)
                    }

                    lgLabelXXS {
                        style {
                            setMarginRight(it.dimenPx(R.dimen.lg_tool_bar_right_menu_area_margin_right))
                            setColorAttr(R.attr.lg_color_primary_text)
                            setPaddingHorizontal(context.dpToPx(10))
                            setPaddingVertical(context.dpToPx(8))
                            setGravity(Gravity.CENTER)
                        }

                        // True gives the "done" title and false gives the "edit" title, so the
                        // button names the action a tap would take.
                        vm.enableEditMode.boolFormat(
                            context.getString(R.string.navigation_bar_button_title_done),
                            context.getString(R.string.navigation_bar_button_title_edit)
                        ).subscribe(textWithLayout()).addTo(disposable)

                        // The button is hidden while the list is empty, so edit mode can't be
                        // entered with no rows to sort.
                        vm.list.list.map { it.isNotEmpty() }.subscribe(yogaVisibility()).addTo(disposable)
                    }
                }
            }
            // The set is also tied to the view's lifetime, so its bindings end when the view is
            // destroyed even if the toolbar is never attached again.
            disposable.addTo(destroyViewDisposables)
        }
    }

    override fun createView(ui: UiHost<out Fragment>): View = with(ui) {
        lgDoLayout(ViewStyle.fragmentContainer) {
            style {
                this.paddingTop = context.dimenPx(R.dimen.lg_border_width_thin)
                val borderBuilder = BorderStyle.builder(it)
                borderBuilder.thinWidth()
                borderBuilder.useLightColor()
                borderBuilder.topEdge()
                border = borderBuilder.build()
            }

            // Each row is 88dp high.
            val listAdapter = DraggableBindingListAdapter(vm.list, context, SavedConditionCell::class.java, context.dpToPx(88.0F))

            lgListView(listAdapter) {
                bindDisposables(destroyViewDisposables)
                id = getLgViewId("listView")

                addDivider(context.dimenPx(R.dimen.lg_border_width_thin), context.getColorFromTheme(R.attr.lg_color_border),
                    context.dpToPx(VNViewStyle.margin))

                flexGrow()

                // ComponentListView hooks into this list and supplies the sortHelper that drives
                // drag-to-reorder in the adapter.
                ComponentListView().also {
                    it.attach(this@lgListView)
                    listAdapter.setItemTouchHelper(it.sortHelper)
                }
                listAdapter.viewTag = "SavedConditionEdit_lg_sort"

                // This message is shown in place of rows when the list has none.
                bindingListAdapter.setEmptyMessage(getString(R.string.M4007))
            }
        }
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useTrackScreenView(kodein, getString(R.string.tracking_title_saved_condition))
    }

    override fun onPause() {
        super.onPause()
        // Edit mode is reset without calling onEditToggleTapped, so reorderAndSave is not called
        // here.
        vm.enableEditMode.onNext(false)
    }

    override fun onResume() {
        super.onResume()

        // Data is loaded on every resume, and again on each login event from the subscription
        // below.
        vm.load()

        loginSessionHolder.observeAnyLogin()
            .subscribe { vm.load() }
            .addTo(pauseDisposables)

        // Rows with a null condition are ignored. A disabled row shows the login snackbar.
        // Otherwise the condition is added to history before navigating. Theme conditions open the
        // theme screen with the theme id and the whole SelectableCondition, and every other
        // condition opens the result screen.
        vm.list.modelSelectionEventPublisher<SelectableCondition>()
            .subscribe {
                val condition = it.data.condition
                if (condition != null) {
                    if (!it.enabled) {
                        showLoginSnackbar()
                    } else {
                        vm.addHistory(condition)

                        when (condition) {
                            is ThemeSearchCondition -> {
                                val theme = it.data
                                findRouter()?.navigate(this, "nav/search/theme",
                                    mapOf("themeDetailId" to condition.themeId, "savedSearchCondition" to theme))

                            }
                            else -> {
                                findRouter()?.navigate(this, "nav/search_result/result", mapOf("searchCondition" to condition))
                            }
                        }
                    }
                }
            }
            .addTo(pauseDisposables)

        // A row's edit control opens the modal full screen, passing the callback id so the result
        // comes back to the action registered in onCreate.
        vm.list.modelSelectionAnyEventPublisher<SelectableCondition>("SavedConditionEdit_lg_edit")
            .subscribe { item ->
                findRouter()?.showModal("modal/saved_condition_edit",
                    mapOf(
                        "searchConditionData" to item.data,
                        "modalEventAware:callbackId" to savedConditionEditModalId
                    ),
                    ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }
            .addTo(pauseDisposables)
    }

    /**
     * The check below reads enableEditMode after toggleSelectAll has run. For example, if the user
     * drags a row in edit mode and then taps Done, and the mode now reads false while hasChanges
     * is true, the order is saved and message M4006 is shown.
     */
    private fun onEditToggleTapped() {
        vm.toggleSelectAll()

        // Leaving edit mode with pending changes saves the new order
        if (!vm.enableEditMode.someValue && vm.hasChanges()) {
            vm.reorderAndSave()

            // The toast is skipped when the fragment has no context or activity.
            if (context != null) {
                activity?.let { showProjectToast(it, ResourceMessages.formatMessage(R.string.M4006)) }
            }
        }
    }

    /**
     * SAVE maps to M4004 and DELETE to M4005. The when has no else branch, so any new action type
     * needs a branch here before the code compiles.
     */
    private fun onEditActionSelected(actionType: SavedConditionEditActionType) {
        val label = when (actionType) {
            SavedConditionEditActionType.SAVE -> R.string.M4004
            SavedConditionEditActionType.DELETE -> R.string.M4005
        }

        if (context != null) {
            activity?.let { showProjectToast(it, ResourceMessages.formatMessage(label)) }
        }
    }

}
