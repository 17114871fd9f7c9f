/*
 * Holds a list's items in a BehaviorSubject and derives what the list shows and how it moves from
 * it. Every change to items, whether through setItems, the items setter, clear or updatePartial,
 * emits a whole new list; sections maps each emission through toSections, which subclasses can
 * override to insert section items. Cell and action events and scroll commands are separate
 * PublishSubjects, so only subscribers present at emission time receive them.
 */
package simplex.laguna.ui.views.list

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Deferred
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.someValue

@RxMarker
open class BindingListViewModel<T : DiffableItem> {

    /**
     * Starts as an empty list, so items has a value before any setItems call.
     */
    @RxField val itemsSubject = BehaviorSubject.createDefault(listOf<T>())!!

    /**
     * The current list; assigning it emits on itemsSubject like setItems.
     */
    var items: List<T>
        get() = itemsSubject.someValue
        @JvmName("assignItems") set(value) { itemsSubject.onNext(value) }

    /**
     * Mapped on each emission; the default toSections passes the items through unchanged.
     */
    val sections = itemsSubject.map { toSections(it) }

    val cellEvents = PublishSubject.create<ActionCellEvent>()!!
    val actionEvents= PublishSubject.create<ActionCellEvent>()!!

    val scrollCommands = PublishSubject.create<BindingListScrollCommand>()!!

    val refreshing = booleanSubject()

    open fun toSections(list: List<T>): List<DiffableItem> = list

    open fun toSection(model: DiffableItem): List<DiffableItem> = listOf(model)

    fun setItems(list: List<T>) { this.itemsSubject.onNext(list) }

    fun scrollToTop(animated: Boolean = false) {
        scrollCommands.onNext(BindingListScrollCommand(BindingListScrollCommand.ScrollType.TOP, animated))
    }

     fun clear() {
         setItems(listOf())
     }

    fun updatePartial(updateList:List<T>,removeFirst: Boolean = false) {
        val newItems = itemsSubject.someValue.toMutableList()

        // Matches by diffIdentifier: with items [A,B,C] and update [B'], the result is [A,B',C],
        // or [A,C,B'] when removeFirst is true; an unknown D is appended. A second entry with the
        // same identifier in updateList replaces the first.
        updateList.forEach { item ->
            val pos = newItems.indexOfFirst { it.diffIdentifier == item.diffIdentifier }
            if (pos < 0) {
                newItems.add(item)
            } else if (removeFirst) {
                newItems.removeAt(pos)
                newItems.add(item)
            } else {
                newItems[pos] = item
            }
        }

        // One emission for the whole batch, so subscribers see a single new list.
        itemsSubject.onNext(newItems)

    }

    /**
     * Scrolls only after deferred completes normally; if await throws, including on cancellation,
     * nothing scrolls.
     */
    fun awaitAndScrollToTop(deferred: Deferred<*>, animated: Boolean = false) {
        launchInMainScope(catchErrors = true) {
            try {
                deferred.await()
            } catch (t: Exception) {
                return@launchInMainScope
            }

            try {
                scrollToTop(animated)
            } catch (t: Exception) {
                //ignore
            }
        }
    }
}
