package simplex.laguna.ui.views.list

/** [BindingRecyclerView] under the name the order inquiry list uses. */
typealias BindingListView<T> = BindingRecyclerView<T>
