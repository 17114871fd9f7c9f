/*
 * Wraps one value as a DiffableItem; the value gives both identity and equality.
 */
package simplex.laguna.ui.views.list

open class ValueItem<T: Any>(val value: T) : DiffableItem {
    override val diffIdentifier: Any get() = value

    override fun isEqualsToObject(other: Any): Boolean = (other as? ValueItem<*>)?.value == value
}
