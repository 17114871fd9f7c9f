/*
 * A value item that carries a single message string.
 */
package simplex.laguna.ui.views.list

class EmptyCellModel(message: String) : ValueItem<String>(message)
