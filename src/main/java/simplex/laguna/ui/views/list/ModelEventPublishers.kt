@file:JvmName("ModelEventPublishers")

package simplex.laguna.ui.views.list

import io.reactivex.Observable

/** The models of the cells tapped ("selected" events) that are of type [M]. */
inline fun <reified M> BindingListViewModel<*>.modelSelectionEventPublisher(): Observable<M> =
    cellEvents.map { it.target }.ofType(M::class.java)

/** The models of the cells that sent the action [identifier] and are of type [M]. */
inline fun <reified M> BindingListViewModel<*>.modelSelectionAnyEventPublisher(identifier: String): Observable<M> =
    actionEvents.filter { it.identifier == identifier }.map { it.target }.ofType(M::class.java)
