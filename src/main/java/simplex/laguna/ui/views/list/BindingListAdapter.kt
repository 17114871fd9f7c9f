/*
 * Turns a view model's observable sections into RecyclerView rows. Each emitted section list
 * becomes section controllers, which are flattened into model and controller pairs, and then the
 * adapter is notified. Cells are created by view type, using the reserved types 9998 for the empty
 * message and 9999 for the tail refresh row. Each cell is wrapped in a fit-size container and
 * bound from the pair at its position. A tail row is appended while a loader is attached, items
 * exist and the view model is refreshing. The scroll listener set up by attachView and
 * setTailRefresh calls back into refreshAsync.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip

open class BindingListAdapter<T: DiffableItem, M: BindingListViewModel<T>>(
    val viewModel: M, val context: Context,
    private val cellClass: Class<out BindingListCell<*>>? = null,
    private val cellHeight: Int? = null, private val spacing: Int = 12, val defaultViewType: Int = 12)
    : RecyclerView.Adapter<BindingListViewHolder>(), ListRefreshController, DisposeBagHolder {

    /* Message shown when there is no content */
    var emptyMessage: String = ""
      private set

    /**
     * Set only by setEmptyMessage, and nothing in this class sets it back to false.
     */
    var emptyMessageEnabled = false
      private set

    /**
     * Section count at or below which the empty cell replaces the sections: with padding 0 only an
     * empty list shows it, and with padding 1 a single section is replaced too.
     */
    var emptyMessagePadding = 0
      private set

    /* Boolean to get whether current items are showing empty message */
    val isShowingEmptyMessage: Boolean
      get() = emptyMessageEnabled && sectionsEnabled && items.lastOrNull()?.model is EmptyCellModel

    /**
     * Chooses between diff-based notifications and a full reset in the sections subscription; its
     * setter is private and this class never assigns it, so the full reset branch runs.
     */
    var animateChanges = false
      private set

    /**
     * True once setTailRefresh has run; attachView then registers the scroll listener again on a
     * newly attached view.
     */
    private var tailRefreshAttached = false

    /**
     * Loader started by refreshAsync, and only while the tail row is visible.
     */
    private var tailRefresh: (suspend (scope: CoroutineScope) -> Deferred<*>)? = null

    /**
     * Needs an attached loader, items, no empty message and a refreshing view model; when it
     * holds, getItemCount reports one extra row.
     */
    val isTailRefreshVisible: Boolean
        get() = tailRefreshAttached && !isShowingEmptyMessage && items.isNotEmpty() && viewModel.refreshing.someValue()

    /* Subscription disposable */
    override val disposable = CompositeDisposable()

    /**
     * 60 dp converted to pixels for this context, given to the empty section as its margin.
     */
    private val sectionMargin = dip(context, 60)

    /* Weak reference to recycler view binding */
    private var viewRef: WeakReference<BindingRecyclerView<T>>? = null

    /* Serial disposable for the sections-enabled binding */
    private var observerDisposables = SerialDisposable()

    private var sectionList = emptyList<Any>()

    /* Item tree list */
    protected var items = emptyList<ModelSectionPair>()

    /**
     * Supposed to reflect whether sectionizing is enabled
     */
    var sectionsEnabled = true
 
    /* Custom refresh controller */
    private val refreshControl = BindListViewRefreshControl()

    /* Whether the tail refresh view is shown */
    private var refreshing: Boolean = true
        set(value) { field = value ; notifyDataSetChanged() }

    /* Recycler view the adapter is attached to, if it is still alive */
    fun recyclerView() = viewRef?.get()

    /**
     * The default provider ignores the model and builds a BindingListCellConfig for every section.
     */
    private var sectionControllerProvider: (BindingListViewModel<T>, Context, DiffableItem) -> ItemTreeController =
        { vm, context, _ -> BindingListCellConfig(vm, context) }

    /* Function to create section controller for given model */
    open fun createSectionController(model: DiffableItem): ItemTreeController =
        sectionControllerProvider(viewModel, context, model).apply {
            // cellHeight is applied only when given, while spacing is always applied (default 12),
            // on every controller the provider returns.
            cellHeight?.let { setSelectedIndex(it) }
            removeAt(spacing)
        }

    /**
     * The empty-message model gets its own section config with the default view type; every other
     * model goes through the overridable createSectionController.
     */
    open fun createSectionFor(model: DiffableItem): ItemTreeController {
        return if (model is EmptyCellModel) {
            EmptySectionConfig(context, model, sectionMargin, defaultViewType)

        } else {
            createSectionController(model)
        }
    }

    /* Whether cells of the given view type are headers */
    open fun isHeader(viewType: Int) = false

    /* Creates item cell based on view type */
    open fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        // The default ignores the view type and builds a cell from cellClass through its Context
        // constructor.
        return newCellInstance(context)
    }

    /* New cell instance creation */
    protected fun newCellInstance(context: Context): BindingListCell<*> =
        cellClass!!.getConstructor(Context::class.java).newInstance(context)!!

    /* Creates the cell for a view type, including the empty message and tail refresh cells */
    open fun createViewCell(viewType: Int, context: Context): BindingListCell<*> {
        // Types 9998 and 9999 are matched first, so a subclass type with either number never
        // reaches createCellForType.
        return when (viewType) {
            9998 -> EmptyViewCell(context)
            9999 -> BindListTailRefreshView(context)
            else -> createCellForType(viewType, context)
        }
    }

    /* Creates view holder */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingListViewHolder {
        val context = parent.context
        val cell = createViewCell(viewType, context)
        // The cell is attached and its content view is initialized before it is added, so the
        // nesting ends up as host, linear layout, fit-size box, cell.
        cell.attachParent(this)
        val header = isHeader(viewType)

        /* Cell wrapped in a fit-size container inside a linear layout */
        val host = UiHost.create(context)
        val view = LinearLayout(ViewBuilder.getContext(host))
        val style = ViewStyle.fragmentContainer
        val box = FitSizeLayout(ViewBuilder.getContext(view))
        box.getYogaNode().flattenAllowed = true
        box.mergeStyle(style)
        // Header boxes don't fit their size to the bound height.
        if (header) {
            box.fitSizeToBoundHeight = false
        }
        ViewBuilder.getContext(box)
        cell.getYogaNode().flattenAllowed = true
        cell.mergeStyle(null)
        cell.setFlexShrink()
        cell.initContentView()
        ViewBuilder.addView(box, cell)
        ViewBuilder.addView(view, box)
        ViewBuilder.addView(host, view)

        // The holder class follows the reserved types, so onBindViewHolder can spot the tail row
        // with a type check.
        return when(viewType) {
            9998 -> DefaultViewHolder(view, cell, header, viewType)
            9999 -> TailRefreshHolder(view, cell, header, viewType)
            else -> BindingListViewHolder(view, cell, header, viewType)
        }
    }

    /**
     * Each call replaces the previous binding through the serial disposable, so only the latest
     * observable drives sectionsEnabled; turning sections on re-submits the view model's current
     * items.
     */
    fun bindSectionsEnabled(observable: Observable<Boolean>) {
        val disposable = observerDisposables.setNewDisposable()
        observable.subscribe {
            sectionsEnabled = it
            if (sectionsEnabled) {
                viewModel.setItems(viewModel.items)
            }
        }.addTo(disposable)

        // The new child disposable also goes into the adapter's bag, so disposing the adapter ends
        // this binding too.
        disposable.addTo(this.disposable)
    }

    /**
     * Rebuilds the items whenever the view model's sections change
     */
    init {
        // If sections emits on subscribe, this runs during construction, when emptyMessageEnabled
        // is still false and no empty cell can appear.
        viewModel.sections.subscribe {
            val emptyMode = emptyMessageEnabled && sectionsEnabled
            // Example: with padding 1 and one section, 1 is not above 1, so a lone EmptyCellModel
            // replaces it; two sections are kept.
            val sectionItems = if(!emptyMode || it.size > emptyMessagePadding) it
                else listOf(EmptyCellModel(emptyMessage))

            val oldList = items
            // Each model gets a fresh controller. The controller's children under its header
            // become its items, and each child is paired with that controller, so one section can
            // yield several rows.
            items = sectionItems.map { model -> createSectionFor(model).also { it.removeItem(model) } }.map {
                val children = it.getChildren(it.header)
                it.replaceItems(children)
                children.map { item -> ModelSectionPair(item, it)}
            }.flatten()

            // A diff against the previous flat list picks a targeted notification; any other
            // result notifies nothing.
            if (animateChanges) {
                val diff: ModelListDiffer.DiffResult = ModelListDiffer.computeDiff(oldList, items)
                when (diff) {
                    is ModelListDiffer.DiffResult.Single -> notifyItemRemoved(diff.index)
                    is ModelListDiffer.DiffResult.Range -> notifyItemRangeInserted(diff.from, diff.count)
                    is ModelListDiffer.DiffResult.Reset -> notifyDataSetChanged()
                    else -> {}
                }
            }
            else {
                notifyDataSetChanged()
            }

        }.addTo(disposable)
    }

    /**
     * Triggers no rebuild by itself, so it takes effect on the next sections emission.
     */
    fun setEmptyMessage(message: String, padding: Int = 0) {
        emptyMessageEnabled = true
        emptyMessage = message
        emptyMessagePadding = padding
    }

    /* Returns the tail refresh type for the last row, the cell type as per controller if found, -1 otherwise */
    override fun getItemViewType(position: Int): Int {
        // Example: with 3 items and the tail visible, itemCount is 4, so position 3 is type 9999;
        // position 0 is never treated as the tail.
        if (isTailRefreshVisible && position != 0 && position == itemCount - 1) {
            return 9999
        }
        val pair = items.getOrNull(position) ?: return -1
        // The controller decides the view type from the model; a position without a pair yields
        // -1.
        return pair.sectionController.findPosition(pair.model)
    }

    /* Returns the span size as per controller if found, the default otherwise */
    open fun getItemSpanSize(position: Int): Int {
        // Positions with no pair, such as the tail row, fall back to defaultViewType as their span
        // size (12 unless given).
        val pair = items.getOrNull(position) ?: return defaultViewType
        return pair.sectionController.indexOfItem(pair.model)
    }

    /**
     * Method to bind view holder
     */
    override fun onBindViewHolder(holder: BindingListViewHolder, position: Int) {
        // The tail row takes its shown state from refreshing and binds no model.
        if (holder is TailRefreshHolder) {
            holder.setShown(refreshing)
            return
        }

        /* Prepare model bind */
        val cell = (holder.cell as? ItemSelectListener)
        val cellWrapper = holder.cellWrapper

        if (cell != null) {
            items.getOrNull(position)?.apply {
                cell.onItemSelected(model)
                // Selectable holders wrap their content; the others get the height the controller
                // reports for the model.
                val height = if (holder.isSelectable) ViewGroup.LayoutParams.WRAP_CONTENT
                else sectionController.getDepth(model)
                cellWrapper.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height)
                (holder.cell as? ListDelegateHolder)?.delegate = sectionController as? ItemBinder
            }
        }
    }

    /* Attaches adapter to recycler view */
    fun attachView(view: BindingRecyclerView<T>?) {
        // A null view keeps the current reference; a new view first takes the listener off the old
        // one.
        view?.let {
            viewRef?.get()?.removeOnScrollListener(refreshControl)
            viewRef = WeakReference(it)
        }

        // Registers the scroll listener on the new view when a tail refresh is already set.
        if (tailRefreshAttached) {
            attachTailRefresh(true)
        }
    }

    override suspend fun refreshAsync(scope: CoroutineScope, control: BindListViewRefreshControl,
                                      pair: ModelSectionPair?, position: Int): Deferred<*>? {
        // Null when the tail row is hidden or no loader is set.
        return if (isTailRefreshVisible) tailRefresh?.invoke(scope) else null
    }

    override fun reset() {
        // Marks the tail row as not shown and rebinds every row.
        refreshing = false
    }

    override fun cancel() {
        // Marks the tail row as shown again and rebinds every row.
        refreshing = true
    }

    override fun getItemCount(): Int {
        return items.size + (if (isTailRefreshVisible) 1 else 0)
    }

    private fun attachTailRefresh(attach: Boolean) {
        // The listener is always removed and the loader cleared first, so repeated calls don't
        // register refreshControl twice.
        tailRefreshAttached = attach

        viewRef?.get()?.removeOnScrollListener(refreshControl)
        refreshControl.loader = null

        if (attach) {
            viewRef?.get()?.addOnScrollListener(refreshControl)
            refreshControl.loader = this
        }

        notifyDataSetChanged()
    }

    /**
     * Calling it again replaces the loader while the listener stays registered once.
     */
    fun setTailRefresh(refreshAsync: suspend (scope: CoroutineScope) -> Deferred<*>) {
        attachTailRefresh(true)
        this.tailRefresh = refreshAsync
    }

    open fun attachParent(parent: DisposeBagHolder) {
        this.addToParent(parent)
    }
}
