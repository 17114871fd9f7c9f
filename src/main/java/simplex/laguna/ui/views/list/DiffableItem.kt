/*
 * Declares an identifier value and a comparison against another object, for list items.
 */
package simplex.laguna.ui.views.list

interface DiffableItem {
    val diffIdentifier: Any?

    fun isEqualsToObject(diffObject: Any): Boolean
}
