/*
 * Configures itself when a BindingListAdapter is set. It attaches to the adapter and builds a grid
 * whose span count and per-item span sizes come from the adapter. It then follows the view model's
 * scroll commands. bindLifecycle ties scroll bars to a fragment, so idle scroll bars are not
 * awakened from resume until stop.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import simplex.laguna.ui.R
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.views.list.BindingListScrollCommand.ScrollType.BOTTOM
import simplex.laguna.ui.views.list.BindingListScrollCommand.ScrollType.INDEX
import simplex.laguna.ui.views.list.BindingListScrollCommand.ScrollType.TOP

open class BindingRecyclerView<T : DiffableItem> : RecyclerView, DisposeBagHolder {

    /**
     * Bag that holds this view's scroll-command subscriptions.
     */
    override val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * The latest scroll-command subscription, kept so that setting a new adapter disposes it
     * before subscribing again.
     */
    var scrollCommandDisposable: Disposable? = null
    lateinit var bindingListAdapter: BindingListAdapter<T, *>
    /**
     * True from ON_RESUME to ON_STOP of the bound fragment.
     */
    var overrideAwakeScrollBars = false

    /**
     * The context is wrapped in the lg_scroll_bar_recycle_view style so its scroll bar attributes
     * apply. Change animations are off, so a rebound item does not cross-fade.
     */
    constructor(context: Context) : super(ContextThemeWrapper(context, R.style.lg_scroll_bar_recycle_view)) {
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /**
     * TOP maps to 0, BOTTOM to itemCount - 1 (20 items give 19), and INDEX to the command's index.
     * An empty adapter or a null index returns without scrolling.
     */
    private fun handleScrollCommand(command: BindingListScrollCommand) {
        val animate = command.animated
        val destPos = when (command.type) {
            TOP -> 0
            BOTTOM -> (bindingListAdapter.itemCount - 1).takeIf { it >= 0 } ?: return
            INDEX -> command.index ?: return
            else -> return
        }
        // Animated commands smooth-scroll; the rest jump straight to the position.
        if (animate) smoothScrollToPosition(destPos)
        else scrollToPosition(destPos)
    }

    /**
     * The subscription lives in destroyViewDisposables, so disposing that bag ends it and removes
     * the lifecycle observer through setCancellable.
     */
    fun <F> bindLifecycle(fragment: F) where F : Fragment, F : RxLifecycleHost {
        // The fragment's lifecycle events, observed until the subscription is disposed.
        Observable.create<Lifecycle.Event> { emitter ->
            val observer = LifecycleEventObserver { _, event -> emitter.onNext(event) }
            fragment.lifecycle.addObserver(observer)
            emitter.setCancellable { fragment.lifecycle.removeObserver(observer) }
        }
            .subscribe(Consumer {
                it ?: return@Consumer
                when (it) {
                    Lifecycle.Event.ON_RESUME -> overrideAwakeScrollBars = true
                    Lifecycle.Event.ON_STOP -> overrideAwakeScrollBars = false
                    else -> {}
                }
            })
            .addTo(fragment.destroyViewDisposables)
    }

    /**
     * While the override is set and the list is idle, this reports no awakening and scroll bars
     * stay hidden; during a drag or fling the default runs.
     */
    override fun awakenScrollBars(startDelay: Int, invalidate: Boolean): Boolean {
        if (overrideAwakeScrollBars && scrollState == SCROLL_STATE_IDLE) {
            return false
        }
        return super.awakenScrollBars(startDelay, invalidate)
    }

    /**
     * Only a BindingListAdapter configures the view; any other adapter is set plainly.
     * bindingListAdapter must be assigned before subscribeScrollCommands, which reads it.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        (adapter as? BindingListAdapter<*, *>)?.let {
            (adapter as BindingListAdapter<T, *>).attachView(this)
            bindingListAdapter = adapter as BindingListAdapter<T, *>
            // defaultViewType is the grid's column count; with 12, each item takes getItemSpanSize
            // of 12 columns.
            layoutManager = GridLayoutManager(context, it.defaultViewType).apply {
                spanSizeLookup = BindingSpanSizeLookup(it)
                spanCount = it.defaultViewType
            }
            subscribeScrollCommands()
            it.attachParent(this)
        }
    }

    /**
     * The subscriber holds this view only weakly, so a command that arrives after the view is gone
     * is dropped.
     */
    private fun subscribeScrollCommands() {
        // Bind commands
        scrollCommandDisposable?.dispose()
        val listView = WeakReference(this)
        val disposable = bindingListAdapter.viewModel.scrollCommands
            .subscribe(Consumer { command -> listView.get()?.handleScrollCommand(command) })
            .also { scrollCommandDisposable = it }
        disposable.addTo(this.disposable)
    }

    /**
     * Maps grid positions to the adapter's per-item span sizes.
     */
    class BindingSpanSizeLookup(private val adapter: BindingListAdapter<*, *>) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return adapter.getItemSpanSize(position)
        }
    }
}
