/*
 * Carries one cell event: its name, section item, target item and optional user object.
 */
package simplex.laguna.ui.views.list

data class ActionCellEvent(val identifier: String,
                           val sectionObject: DiffableItem,
                           val target: DiffableItem,
                           val userObject: Any?)
