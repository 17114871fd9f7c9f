/*
 * Runs a modal screen for editing the stocks of one favorite group. It shows a header with an add
 * button and a registered count, a select-all row above a draggable list, and a footer with
 * delete, copy and move buttons. onCreate reads the group index, restores any saved cells and
 * registers callback ids; the footer and toolbar handlers later pass those ids to the modals they
 * open. createView binds every widget to FavoriteEditViewModel observables. onResume sends cell
 * events back to the view model, and scrollToBottomPublisher carries the "list grew" signal from
 * the symbol-update subscription to the list view.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.ListTouchHelperAttacher
import jp.ne.alravel.varadero.models.extensions.updateObservable
import jp.ne.alravel.varadero.view.style.VR_CHECK_OFF
import jp.ne.alravel.varadero.view.style.VR_CHECK_ON
import jp.ne.alravel.varadero.view.style.VR_CHECK_PARTIAL
import simplex.laguna.ui.style.default
import simplex.laguna.ui.style.small
import jp.ne.alravel.varadero.view.components.toast.showProjectToast
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarDoneButton
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarResourceButton
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.StockKeywordSearchType
import jp.ne.alravel.varadero.view.mixin.ModalFragmentHolder
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.views.list.anyEventPublisher
import simplex.laguna.ui.views.list.setItemTouchHelper
import simplex.laguna.ui.views.list.setViewTag
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.rx.not
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost as LGContext
import simplex.laguna.ui.util.ViewBuilder as LGInternals
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.applyBackground
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setDividerWidth
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.weight
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.nextTick
import simplex.laguna.ui.style.addStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.configureStyle
import simplex.laguna.ui.style.mergeStyles
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveAction
import simplex.laguna.ui.utils.exclusiveClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DraggableBindingListAdapter
import simplex.laguna.ui.views.list.TouchHelperAttacher
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yoga

/**
 * Acts as a ToolbarHost through attachToolbar and as a ModalFragmentHolder. The lateinit ids below
 * are assigned only in onCreate, and only when the router parameters carry an Int index.
 */
class FavoriteEditFragment : BaseModalFragment(), ToolbarHost, ModalFragmentHolder {
    /**
     * Callback id from registerModalFragmentAction. It is sent as "modalEventAware:callbackId"
     * when the rename dialog opens, so that dialog's result reaches the rename handler.
     */
    lateinit var groupNameEditModalId: String

    /**
     * Callback id that sends the group picker's result to the copy handler. It is kept apart from
     * the move id so one picker route can serve both actions.
     */
    lateinit var groupSelectForCopyModalId: String

    /**
     * Callback id that sends the same group picker's result to the move handler instead of the
     * copy handler.
     */
    lateinit var groupSelectForMoveModalId: String

    /**
     * Callback id passed to the stock search modal from openSimpleStockSearch.
     */
    lateinit var simpleStockSearchModalId: String

    /**
     * Dialog id passed with the delete confirmation alert, so an OK tap comes back to the handler
     * registered in onCreate.
     */
    lateinit var deleteAllConfirmDialogId: String

    /**
     * Built through Kodein's newInstance using this fragment's kodein. Every handler and binding
     * in the class reads and writes this one instance.
     */
    val vm: FavoriteEditViewModel by newInstance { FavoriteEditViewModel(kodein) }

    /** The screen's view model under the name the footer actions read. */
    val viewModel: FavoriteEditViewModel get() = vm

    /**
     * Emitted from the symbol-update subscription in onCreate and consumed in layoutList. It is a
     * hot subject, so an emission made while no list view is subscribed is dropped.
     */
    val scrollToBottomPublisher: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Holds the subscriptions of the current toolbar attachment. attachToolbar swaps in a new
     * container through setNewDisposable each time it runs.
     */
    private val disposables = SerialDisposable()

    /**
     * Formats the string resource with the given arguments and shows it as a project toast.
     * Nothing is shown while the fragment has no activity.
     */
    private fun showMessage(
        @StringRes id: Int,
        vararg args: String
    ) {
        activity?.showProjectToast(ResourceMessages.formatMessage(id, *args))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The router passes its parameters as a serialized Map under "lgRouterParam". A missing
        // map, or an index that is not an Int, ends setup here.
        val params = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        val index = params?.get("index") as? Int
        index ?: return

        // The group is selected before the saved cells are handed over. On a first launch the
        // restored list is null.
        vm.selectIndex(index)

        @Suppress("UNCHECKED_CAST")
        val list = savedInstanceState?.getSerializable(listKey) as? ArrayList<FavoriteEditCellModel>
        vm.updateCells(list)

        // Only a String result is treated as a new name; it is applied and then saved. Any other
        // result, including null, is ignored.
        groupNameEditModalId = registerModalFragmentAction("favoriteGroupNameEdit") { result: Any? ->
            (result as? String)?.let { name ->
                vm.renameGroup(name)
                vm.saveGroup()
            }
        }

        // The picked group receives the selected cells. The returned GroupNameEvent chooses the
        // feedback: Dismissed shows the M3003 alert, Saved toasts M3018 and Updated toasts M3019,
        // both with the group name, or "" when the name is null.
        groupSelectForCopyModalId = registerModalFragmentAction("favoriteGroupSelect:forCopy") { result: Any? ->
            (result as? FavoriteGroup)?.let { group ->
                val event = vm.addSelectedToGroup(group.groupId)
                when (event) {
                    is GroupNameEvent.Dismissed -> {
                        getRouter()?.showAlert(
                            message = ResourceMessages.formatMessage(R.string.M3003)
                        )
                    }

                    is GroupNameEvent.Saved -> this.showMessage(
                        R.string.M3018,
                        event.favoriteGroup.name ?: ""
                    )

                    is GroupNameEvent.Updated -> this.showMessage(
                        R.string.M3019,
                        event.favoriteGroup.name ?: ""
                    )
                }
            }
        }

        // Mirrors the copy handler but calls moveSelectedToGroup. Saved shares M3018 with copy,
        // while Updated uses M3020.
        groupSelectForMoveModalId = registerModalFragmentAction("favoriteGroupSelect:forMove") { result: Any? ->
            (result as? FavoriteGroup)?.let { group ->
                val event = vm.moveSelectedToGroup(group.groupId)
                when (event) {
                    is GroupNameEvent.Dismissed -> {
                        getRouter()?.showAlert(
                            message = ResourceMessages.formatMessage(R.string.M3003)
                        )
                    }

                    is GroupNameEvent.Saved -> this.showMessage(
                        R.string.M3018,
                        event.favoriteGroup.name ?: ""
                    )

                    is GroupNameEvent.Updated -> this.showMessage(
                        R.string.M3020,
                        event.favoriteGroup.name ?: ""
                    )
                }
            }
        }

        // The search result is ignored. The list is refreshed from the FavoriteSymbol update
        // stream subscribed below.
        simpleStockSearchModalId = registerModalFragmentAction("simpleStockSearch") { }

        // Only DialogActionType.OK deletes the selected cells; every other action leaves the list
        // unchanged.
        deleteAllConfirmDialogId = registerDialogAction("deleteAllConfirm") { action: DialogActionType ->
            if (action == DialogActionType.OK) {
                vm.deleteSelected()
            }
        }

        // Repeated equal update values are dropped before handling. The subscription lasts until
        // destroy, not until the view is destroyed, because it is added to destroyDisposables.
        FavoriteSymbol.updateObservable().distinctUntilChanged().nextTick().subscribe {
            // The size is taken before the reload so that growth can be detected. For example, 3
            // items reloaded to 4 triggers a scroll, while 4 to 4 or 4 to 2 does not.
            val previousSize = vm.list.items.size

            vm.reloadSelectedGroup()

            if (previousSize < vm.list.items.size) {
                scrollToBottomPublisher.onNext(Unit)
            }
        }.addTo(destroyDisposables)
    }

    override fun onLoadState(state: Bundle?) {
        super.onLoadState(state)

        // 画面トラッキング
        useTrackScreenView(kodein, getString(R.string.tracking_title_favorite_edit_stock))
    }

    override fun onResume() {
        super.onResume()

        // イベントのハンドリング
        vm.list.anyEventPublisher.subscribe { event ->
            val model = event.target as? FavoriteEditCellModel ?: return@subscribe

            when (event.identifier) {
                FavoriteEditCell.Event.SELECTED.rawValue -> {
                    vm.toggleCell(model)
                }

                FavoriteEditCell.Event.DELETED.rawValue -> {
                    vm.removeSymbol(model)
                }
            }
        }.addTo(pauseDisposables)
    }

    /**
     * ウィンドウの切り替え等でActivityが破棄された時に状態を保存する
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The items are copied into an ArrayList so the Bundle gets a Serializable value. onCreate
        // reads it back under the same listKey.
        outState.putSerializable(listKey, ArrayList(vm.list.items))
    }

    /**
     * The root holds the header, list and footer, added in that order, with thin dividers between
     * them.
     */
    override fun createView(ui: LGContext<Fragment>): View {
        val rule = ViewStyle.fragmentContainer
        val root = FitSizeLayout(LGInternals.getContext(ui))
        root.yoga.flattenAllowed = true
        root.applyStyle(rule)
        root.applyBackground()
        root.setDividerWidth(root.context.dimen(R.dimen.lg_border_width_thin))

        // The three builders are extension functions on ViewManager, so each one adds its subtree
        // to the root it is called on.
        root.layoutHeader()
        root.layoutList(root.context)
        root.layoutFooter()

        LGInternals.addView(ui, root)
        return root
    }

    /**
     * Builds the add button and the row that shows the registered count.
     */
    fun ViewManager.layoutHeader() {
        val header = YogaLayout(LGInternals.getContext(this))
        header.yoga.flattenAllowed = true
        header.applyStyle(null)
        header.configureStyle(HeaderStyleConfigurator(header))

        val blockStyle = FormComponentStyle.blockButton
        val addButton = Button(LGInternals.getContext(header))
        addButton.yoga.flattenAllowed = true
        addButton.applyStyle(null)
        addButton.setPadding(0, 0, 0, 0)
        addButton.addStyle(mergeStyles(ButtonStyle.default, ButtonStyle.small, blockStyle))
        addButton.transformationMethod = null
        val icon = VaraderoFontIcons.Icon.VR_ADD.name
        val label = addButton.context.getString(R.string.favorite_list_button_symbol_add)
        // The braces mark an icon name for setIconicsText, so the text renders as the add icon
        // followed by the label string.
        addButton.setIconicsText("{$icon}$label")
        addButton.configureStyle(HeaderBackgroundStyle)
        addButton.exclusiveClick {
            openSimpleStockSearch()
        }
        // The button is enabled only while favoriteGroup holds a non-null value.
        vm.favoriteGroup.map { it.value != null }.subscribe(addButton::setEnabled).addTo(destroyViewDisposables)
        LGInternals.addView(header, addButton)

        val countRow = RowContainer(LGInternals.getContext(header))
        countRow.yoga.flattenAllowed = true
        countRow.applyStyle(null)
        countRow.configureStyle(HeaderRowStyle(countRow))
        countRow.lgLabel(R.string.favorite_edit_label_stock, LabelStyle.fontBold)

        val countSizeStyle = mergeStyles(LabelStyle.size8, null)
        val countStyle = mergeStyles(LabelStyle.size5, LabelStyle.default, countSizeStyle)
        val countView = AppCompatTextView(LGInternals.getContext(countRow))
        countView.yoga.flattenAllowed = true
        countView.applyStyle(countStyle)
        countView.isHorizontalScrollBarEnabled = false
        countView.isVerticalScrollBarEnabled = false
        countView.configureStyle(HeaderEndStyle)
        // The count is shown as a plain integer string, for example 12 becomes "12".
        vm.registeredCount
            .map { count -> count.toString() }
            .subscribe(countView.text())
            .addTo(destroyViewDisposables)
        LGInternals.addView(countRow, countView)

        LGInternals.addView(header, countRow)
        LGInternals.addView(this, header)
    }

    fun ViewManager.layoutList(context: Context) {
        val selectAllArea = MaskedFrameLayout(LGInternals.getContext(this))
        selectAllArea.yoga.flattenAllowed = true
        selectAllArea.applyStyle(null)

        val selectAllRow = YogaLayout(LGInternals.getContext(selectAllArea))
        selectAllRow.yoga.flattenAllowed = true
        selectAllRow.applyStyle(null)
        selectAllRow.configureStyle(ListRowStyle(selectAllRow))

        val checkStyle = mergeStyles(LabelStyle.size5, LabelStyle.default, null)
        val checkView = AppCompatTextView(LGInternals.getContext(selectAllRow))
        checkView.yoga.flattenAllowed = true
        checkView.applyStyle(checkStyle)
        checkView.isHorizontalScrollBarEnabled = false
        checkView.isVerticalScrollBarEnabled = false
        // combineLatest emits only after both streams have produced a value. allSelected wins over
        // anySelected: true/true shows CHECK_ON, false/true shows CHECK_PARTIAL, and false/false
        // shows CHECK_OFF.
        Observables.combineLatest(vm.allSelected, vm.anySelected) { allSelected, anySelected ->
            allSelected to anySelected
        }.map { (allSelected, anySelected) ->
            when {
                allSelected -> "{${VaraderoFontIcons.Icon.VR_CHECK_ON.name}}"
                anySelected -> "{${VaraderoFontIcons.Icon.VR_CHECK_PARTIAL.name}}"
                else -> "{${VaraderoFontIcons.Icon.VR_CHECK_OFF.name}}"
            }
        }.subscribe { checkView.setIconicsText(it) }.addTo(destroyViewDisposables)
        // Fully qualified to reach this package's LabelStyle, which is a different type from the
        // imported simplex LabelStyle.
        checkView.configureStyle(jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit.LabelStyle(checkView))
        LGInternals.addView(selectAllRow, checkView)

        val selectAllSizeStyle = mergeStyles(LabelStyle.size7, null)
        val selectAllStyle = mergeStyles(LabelStyle.size5, LabelStyle.default, selectAllSizeStyle)
        val selectAllView = AppCompatTextView(LGInternals.getContext(selectAllRow))
        selectAllView.yoga.flattenAllowed = true
        selectAllView.applyStyle(selectAllStyle)
        selectAllView.isHorizontalScrollBarEnabled = false
        selectAllView.isVerticalScrollBarEnabled = false
        selectAllView.setText(R.string.component_picker_select_all)
        selectAllView.weight()
        // Negating allSelected before boolFormat gives "select all" while not everything is
        // selected, and "deselect all" once allSelected is true.
        vm.allSelected
            .not()
            .boolFormat(
                context.getString(R.string.component_picker_select_all),
                context.getString(R.string.component_picker_deselect_all)
            )
            .subscribe(selectAllView.text())
            .addTo(destroyViewDisposables)
        LGInternals.addView(selectAllRow, selectAllView)

        LGInternals.addView(selectAllArea, selectAllRow)

        // Tapping anywhere in the row toggles every cell. The row's selected state follows
        // anySelected, and its enabled state follows canDeleteList.
        selectAllArea.exclusiveClick {
            vm.toggleAll()
        }
        vm.anySelected.subscribe(selectAllArea::setSelected).addTo(destroyViewDisposables)
        vm.canDeleteList.subscribe(selectAllArea::setEnabled).addTo(destroyViewDisposables)
        LGInternals.addView(this, selectAllArea)

        val model = vm.list
        val activity = requireActivity()
        // The adapter reads the same vm.list that the event handler and the scroll code use. The
        // last argument is 60 dip converted to pixels for this activity.
        val adapter = DraggableBindingListAdapter(
            model,
            context,
            FavoriteEditCell::class.java,
            activity.dip(60)
        )

        val listView = BindingRecyclerView<FavoriteEditCellModel>(LGInternals.getContext(this))
        listView.yoga.flattenAllowed = true
        listView.applyStyle(null)
        listView.adapter = adapter
        // The height is set to 0 before ListContainerStyle is applied, which leaves the list's
        // size to that style.
        listView.yoga.setHeight(0.0f)
        listView.configureStyle(ListContainerStyle)

        // The same helper instance is attached to the list view and then handed to the adapter, so
        // both work from one touch helper.
        val touchHelperAttacher: TouchHelperAttacher = ListTouchHelperAttacher()
        touchHelperAttacher.attach(listView)
        adapter.setTouchHelper(touchHelperAttacher.touchHelper())
        adapter.setViewTag("FavoriteEdit_lg_icon")

        val dividerWidth = listView.context.dimen(R.dimen.lg_border_width_thin)
        val dividerColor = context.getColorFromTheme(R.attr.lg_color_border)
        // The divider inset is twice VNViewStyle.margin, converted to pixels through dip.
        val dividerPadding = VNViewStyle.margin * 2
        listView.addDivider(dividerWidth, dividerColor, listView.context.dip(dividerPadding))
        listView.configureStyle(ListBackgroundStyle(listView))

        // 追加時は末尾までスクロール
        scrollToBottomPublisher.subscribe {
            // An empty adapter gives -1, and the guard skips scrolling in that case.
            val lastPosition = adapter.itemCount - 1
            if (lastPosition >= 0) {
                listView.smoothScrollToPosition(lastPosition)
            }
        }.addTo(destroyViewDisposables)

        LGInternals.addView(this, listView)
    }

    /**
     * The delete area takes the remaining width through weight; copy and move share the second
     * area.
     */
    fun ViewManager.layoutFooter() {
        val footer = RowContainer(LGInternals.getContext(this))
        footer.yoga.flattenAllowed = true
        footer.applyStyle(null)
        footer.configureStyle(FooterRowStyleConfigurator(footer))

        val deleteArea = RowContainer(LGInternals.getContext(footer))
        deleteArea.yoga.flattenAllowed = true
        deleteArea.applyStyle(null)
        deleteArea.weight()
        deleteArea.layoutFooterButton(
            R.string.favorite_edit_button_delete_selected,
            VaraderoFontIcons.Icon.VR_DELETE.name
        ) {
            // Delete does not act at once. It shows an alert carrying deleteAllConfirmDialogId,
            // and only OK in the handler from onCreate calls deleteSelected.
            getRouter(this@FavoriteEditFragment)?.showAlert(
                message = deleteArea.context.getString(R.string.favorite_edit_button_delete_selected),
                dialogId = deleteAllConfirmDialogId
            )
        }
        LGInternals.addView(footer, deleteArea)

        val copyMoveArea = RowContainer(LGInternals.getContext(footer))
        copyMoveArea.yoga.flattenAllowed = true
        copyMoveArea.applyStyle(null)
        copyMoveArea.configureStyle(FooterRowLayoutConfigurator)

        copyMoveArea.layoutFooterButton(
            R.string.favorite_edit_button_copy_selected,
            VaraderoFontIcons.Icon.VR_COPY.name
        ) {
            // Nothing happens without a current group. When hasOtherGroupUnregistered() is false,
            // the M0908 alert is shown instead of the picker; otherwise the picker opens with the
            // current groupId as "currentSelectedIndex".
            vm.favoriteGroup.evaluateValue().value?.let { group ->
                if (!vm.hasOtherGroupUnregistered()) {
                    getRouter(this@FavoriteEditFragment)?.showAlert(
                        message = ResourceMessages.formatMessage(R.string.M0908),
                    )
                } else {
                    getRouter(this@FavoriteEditFragment)?.showModal(
                        "modal/favorite_group_select",
                        mapOf(
                            "modalEventAware:callbackId" to groupSelectForCopyModalId,
                            "currentSelectedIndex" to group.groupId,
                        ),
                        ModalPresentationStyle.OVER_FULL_SCREEN,
                    )
                }
            }
        }

        copyMoveArea.layoutFooterButton(
            R.string.favorite_edit_button_move_selected,
            VaraderoFontIcons.Icon.VR_MOVE.name
        ) {
            // Same checks as copy, but the picker result is routed to the move handler through
            // groupSelectForMoveModalId.
            vm.favoriteGroup.evaluateValue().value?.let { group ->
                if (!vm.hasOtherGroupUnregistered()) {
                    getRouter(this@FavoriteEditFragment)?.showAlert(
                        message = ResourceMessages.formatMessage(R.string.M0908),
                    )
                } else {
                    getRouter(this@FavoriteEditFragment)?.showModal(
                        "modal/favorite_group_select",
                        mapOf(
                            "modalEventAware:callbackId" to groupSelectForMoveModalId,
                            "currentSelectedIndex" to group.groupId,
                        ),
                        ModalPresentationStyle.OVER_FULL_SCREEN,
                    )
                }
            }
        }
        LGInternals.addView(footer, copyMoveArea)

        LGInternals.addView(this, footer)
    }

    /**
     * Builds one footer button from an icon view and a text label. Both children copy the button's
     * state through isDuplicateParentStateEnabled, so their state-list styles follow the button
     * being enabled or pressed.
     */
    fun ViewManager.layoutFooterButton(
        @StringRes text: Int,
        icon: String,
        action: (View) -> Unit,
    ) {
        val button = MaskedFrameLayout(LGInternals.getContext(this))
        button.yoga.flattenAllowed = true
        button.applyStyle(null)
        button.configureStyle(FooterButtonStyleConfigurator(button))

        // テキスト
        val iconStyle = mergeStyles(LabelStyle.size5, LabelStyle.default, null)
        val iconView = AppCompatTextView(LGInternals.getContext(button))
        iconView.yoga.flattenAllowed = true
        iconView.applyStyle(iconStyle)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        iconView.isDuplicateParentStateEnabled = true
        iconView.configureStyle(ButtonStateListStyle)
        LGInternals.addView(button, iconView)
        iconView.setIconicsText("{$icon}")

        val labelSizeStyle = mergeStyles(LabelStyle.size9, null)
        val labelStyle = mergeStyles(LabelStyle.size5, LabelStyle.default, labelSizeStyle)
        val labelView = AppCompatTextView(LGInternals.getContext(button))
        labelView.yoga.flattenAllowed = true
        labelView.applyStyle(labelStyle)
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false
        labelView.setText(text)
        labelView.isDuplicateParentStateEnabled = true
        labelView.configureStyle(TextStateListStyle)
        LGInternals.addView(button, labelView)

        // イベントのハンドリング
        button.exclusiveAction { action(it) }

        // 無選択時は無効化
        vm.anySelected.subscribe(button::setEnabled).addTo(destroyViewDisposables)

        LGInternals.addView(this, button)
    }

    /**
     * Opens stock search for the current group. A false isSelectedGroupUnregistered() shows the
     * M3001 alert and stops; with no current group nothing opens.
     */
    fun openSimpleStockSearch() {
        if (!vm.isSelectedGroupUnregistered()) {
            getRouter()?.showAlert(
                message = ResourceMessages.formatMessage(R.string.M3001)
            )
            return
        }

        val group = vm.favoriteGroup.evaluateValue().value ?: return

        // ポップアップ表示
        getRouter()?.showModal(
            "modal/simple_stock_search",
            mapOf(
                "modalEventAware:callbackId" to simpleStockSearchModalId,
                "searchType" to StockKeywordSearchType.Favorite(
                    group.groupId
                ),
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN,
        )
    }

    /**
     * Each attachment gets a new disposable container. The title subscription is also tied to the
     * view's lifetime through destroyViewDisposables.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        val toolbarDisposables = disposables.setNewDisposable()

        toolbar.customizeToolbarResourceButton(R.string.favorite_edit_button_group_name_edit) {
            // The rename dialog opens only when both the group and its name are non-null, and it
            // receives the current name as "groupName".
            vm.favoriteGroup.evaluateValue().value?.name?.also { groupName ->
                val fragment = FavoriteGroupNameEditDialogFragment()

                getRouter(this@FavoriteEditFragment)?.presentFragment(
                    fragment,
                    mapOf(
                        "modalEventAware:callbackId" to groupNameEditModalId,
                        "groupName" to groupName
                    ),
                    ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }
        }

        // The modal event is delivered before the modal closes, so the caller receives Unit first.
        toolbar.customizeToolbarDoneButton {
            deliverModalEvent(Unit)
            closeModal()
        }

        // The title follows the group name and becomes "" when there is no group or it has no
        // name.
        vm.favoriteGroup.map { it.value?.name ?: "" }.subscribe {
            toolbar.title = it
        }.addTo(toolbarDisposables)

        toolbarDisposables.addTo(destroyViewDisposables)
    }
}

/**
 * The single Bundle key shared by onSaveInstanceState and the restore in onCreate.
 */
private val listKey = "FavoriteEditFragment:list"
