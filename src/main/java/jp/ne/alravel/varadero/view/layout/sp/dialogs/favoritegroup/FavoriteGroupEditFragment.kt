/*
 * Shows a modal list of favorite groups where the user either picks a group or switches into edit
 * mode to drag rows into a new order and rename groups. One boolean stream, vm.editModeSubject,
 * drives the toolbar title, the text button label, whether the navigation icon shows, whether row
 * taps are ignored and which screen name is tracked. Choices leave the modal as GroupSelection
 * values passed to postModalEvent or deliverModalEvent. onCreate loads the list from saved items
 * plus a router index or group id, and onSaveInstanceState writes the items back under the same
 * key. Toolbar subscriptions last until the view is destroyed, and row subscriptions are rebuilt
 * on every resume.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoritegroup

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.components.ComponentListView
import simplex.laguna.ui.views.list.setItemTouchHelper
import simplex.laguna.ui.style.container
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarTextButton
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit.FavoriteGroupNameEditDialogFragment
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.Dismissible
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.applyBorderThin
import simplex.laguna.ui.extensions.applyPaddingTop
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimenPx
import simplex.laguna.ui.util.dpPx
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DraggableBindingListAdapter
import simplex.laguna.ui.views.list.TouchHelperAttacher
import simplex.laguna.ui.views.list.setViewTag
import simplex.laguna.ui.common.hideNavigationIcon

class FavoriteGroupEditFragment : BaseModalFragment(), ToolbarHost, KodeinAware, Dismissible
{
    val trackingUtil: TrackingUtil by instance()
    // Built with this fragment's kodein, so each fragment instance gets its own view model.
    val vm: FavoriteGroupEditViewModel by newInstance { FavoriteGroupEditViewModel(kodein) }

    // Each attachToolbar call takes a new disposable from this holder through setNewDisposable and
    // collects that call's toolbar subscriptions in it.
    private val disposables: SerialDisposable =
        SerialDisposable()

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment)
    {
        // With no context the toolbar is left unchanged, because the label and title strings need
        // one.
        context?.let { context ->

            val toolbarDisposables = disposables.setNewDisposable()

            // The close button reports Unselected, meaning no group was chosen.
            customizeToolbarForClosableModel(toolbar) {
                postModalEvent(
                    GroupSelection.Unselected
                )
            }

            (toolbar as? DefaultNavigationToolbar)?.let {
                // In edit mode the navigation icon is hidden, so Done is the only way out of the
                // toolbar.
                vm.editModeSubject
                    .subscribe(ToolbarEditModeObserver(it))
                    .addTo(toolbarDisposables)
            }

            // The label reads done while edit mode is true and edit while it is false.
            toolbar.customizeToolbarTextButton(
                text = vm.editModeSubject.boolFormat(
                    context.getString(R.string.bar_button_done),
                    context.getString(R.string.bar_button_edit)
                )
            ) {

                // Pressing Done in edit mode posts Cleared. Pressing Edit turns edit mode on.
                // Nothing in this fragment sets edit mode back to false.
                if(vm.editModeSubject.someValue())
                    postModalEvent(
                        GroupSelection.Cleared
                    )
                else
                    vm.editModeSubject.onNext(true)

            }.addTo(toolbarDisposables)

            vm.editModeSubject
                .boolFormat(
                    context.getString(R.string.title_modal_favorite_group_edit),
                    context.getString(R.string.title_modal_favorite_group_select)
                )
                .subscribe(ToolbarTitleObserver(toolbar))
                .addTo(toolbarDisposables)

            // Ties this call's toolbar subscriptions to the view's lifetime, so they end when the
            // view is destroyed.
            toolbarDisposables.addTo(destroyViewDisposables)
        }
    }

    override fun createView(ui: UiHost<out Fragment>): View {
        val rule = ViewStyle.container

        // The top padding equals the thin border width, so the list begins just below the border
        // line.
        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        getYogaNode(container).flattenAllowed = true
        container.mergeStyle(rule)
        container.applyBorderThin()
        container.applyPaddingTop(
            container.context.dimenPx(
                R.dimen.lg_border_width_thin
            )
        )

        // The adapter binds FavoriteGroupEditCell rows to vm.listViewModel and pads the empty-list
        // message by 46dp.
        val adapter = DraggableBindingListAdapter(
            items = vm.listViewModel,
            context = container.context,
            cellClass = FavoriteGroupEditCell::class.java,
            emptyMessagePadding = container.context.dpPx(46)
        )

        val listView = BindingRecyclerView<FavoriteGroupEditCellModel>(ViewBuilder.getContext(container))
        getYogaNode(listView).flattenAllowed = true
        listView.mergeStyle(null)
        listView.adapter = adapter
        // A zero height combined with flexGrow 1 below makes the list fill the space the container
        // has left, rather than growing to fit its content.
        getYogaNode(listView).setHeight(0f)
        listView.mergeStyleWith {
            backgroundColor = listView.context.getColorFromTheme(
                simplex.laguna.ui.R.attr.lg_color_background
            )
        }

        // Enables drag-and-drop reordering of the rows by their icon
        val touchHelperAttacher: TouchHelperAttacher = ComponentListView()

        touchHelperAttacher.attach(listView)

        // The adapter needs the same touch helper that was attached to the list so it can start
        // drags. The tag names the child view that acts as the drag handle.
        adapter.setItemTouchHelper(touchHelperAttacher.touchHelper)
        adapter.setViewTag("lg_icon")

        // The dividers are as thick as the border and are inset by VNViewStyle.margin dp.
        listView.addDivider(

            width = listView.context.dimenPx(
                R.dimen.lg_border_width_thin
            ),

            color = listView.context.getColorFromTheme(
                R.attr.lg_color_border
            ),

            inset = listView.context.dpPx(
                VNViewStyle.margin
            )
        )

        listView.mergeStyleWith {
            flexGrow = 1f
            backgroundColorAttr = R.attr.lg_color_background
        }

        ViewBuilder.addView(container, listView)
        ViewBuilder.addView(ui, container)

        return container
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        this.registerRxStateViewModel(vm)

        // This is null on first creation, so the view model starts from its own data then.
        val groups = savedInstanceState?.getSerializable("FavoriteGroupEditFragment:list")
                as? ArrayList<FavoriteGroupEditCellModel>

        var currentSelectedIndex: Int? = null

        (this.arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.let {
            currentSelectedIndex = (it["currentSelectedIndex"] as? Int)
        }

        // An index from the router wins over a group id. For example, {currentSelectedIndex: 2,
        // currentGroup: 7} loads index 2, and {currentGroup: 7} loads group 7.
        if(currentSelectedIndex != null)
            vm.loadWithIndex(
                groups,
                currentSelectedIndex ?: 0
            )
        else {
            val currentSelectedGroup = (this.arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("currentGroup") as? Int

            if(currentSelectedGroup != null)
                vm.loadWithGroupId(
                    groups,
                    currentSelectedGroup
                )
            else
                // No selection was passed: start from the first group
                vm.loadWithIndex(groups, 0)
        }

        // The edit-mode subscription lives until onDestroy, not just until the view goes away.
        vm.subscribeEditMode()
            .addTo(destroyDisposables)

        // The rename dialog returns its result under this id, and a result that is not a String is
        // ignored. This assignment must run before onResume opens the dialog, or reading the
        // lateinit id throws.
        groupNameEditModalId = registerModalFragmentAction("groupNameEdit") {

            (it as? String)?.let {
                vm.renameSelectedGroup(it)
            }

        }
    }

    // Each call also delivers a result. It sends Cleared if the view model reports changes and
    // Unselected otherwise, and it always allows cancelling.
    override fun isCancelable(): Boolean {

        deliverModalEvent(
            vm.changedSubject.someValue().let {
                if(it) GroupSelection.Cleared
                else GroupSelection.Unselected
            }
        )

        return true
    }

    override fun onResume()
    {
        super.onResume()

        // These subscriptions go into pauseDisposables, so they end on pause and are created again
        // on the next resume.
        vm.listViewModel
            .cellEvents
            .asRxOptional {
                it.target as? FavoriteGroupEditCellModel
            }
            .unwrap()
            .subscribe {

                // In edit mode, taps on rows do nothing, leaving them free for dragging and
                // renaming.
                if(vm.editModeSubject.someValue()) return@subscribe

                postModalEvent(
                    GroupSelection.Selected(it.model)
                )

            }.addTo(pauseDisposables)

        vm.listViewModel
            .actionEvents
            .asRxOptional {

                // Only the cells' edit action opens the rename dialog, and every other action
                // event is dropped.
                if(it.identifier == "FavoriteGroupEditCell:editEvent")
                    it.target as? FavoriteGroupEditCellModel
                else null
            }
            .unwrap()
            .subscribe { cellModel ->

                vm.selectedGroupIdSubject.onNextOptional(cellModel.model.groupId)

                // The selected group id is set first, so the rename result applies to this group.
                // Groups with a null name get no dialog.
                cellModel.model.name?.let { name ->
                    FavoriteGroupNameEditDialogFragment().also { fragment ->
                        getRouter(this)?.presentFragment(
                            fragment,
                            mapOf(
                                "modalEventAware:callbackId" to groupNameEditModalId,
                                "groupName" to name
                            ),
                            ModalPresentationStyle.OVER_FULL_SCREEN
                        )
                    }
                }
            }.addTo(pauseDisposables)

        // Logs a screen view each time edit mode emits, under the edit-group or change-group
        // title.
        vm.editModeSubject.boolFormat(
            getString(R.string.tracking_title_favorite_edit_group),
            getString(R.string.tracking_title_favorite_change_group)
        ).subscribe {
            trackingUtil.logScreenView(
                it,
                javaClass.simpleName
            )
        }.addTo(pauseDisposables)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The items are copied into an ArrayList so the Bundle can store them as a Serializable.
        // onCreate reads them back with this key.
        outState.putSerializable("FavoriteGroupEditFragment:list",
            ArrayList(vm.listViewModel.items))
    }

    private class ToolbarEditModeObserver(

        private val toolbar: DefaultNavigationToolbar

    ) : Consumer<Boolean> {

        /**
         * A null value is handled like false, so the icon is shown.
         */
        override fun accept(t: Boolean?)
        {
            if(t == true)
            {
                toolbar.hideNavigationIcon()
            }
            else
            {
                toolbar.showNavigationIcon()
            }
        }
    }

    private class ToolbarTitleObserver(

        private val toolbar: Toolbar

    ) : Consumer<String> {

        override fun accept(t: String?)
        {
            // A null title clears the toolbar's title.
            toolbar.title = t
        }
    }

    // This is assigned in onCreate by registerModalFragmentAction, and reading it before then
    // throws UninitializedPropertyAccessException.
    lateinit var groupNameEditModalId: String

}
