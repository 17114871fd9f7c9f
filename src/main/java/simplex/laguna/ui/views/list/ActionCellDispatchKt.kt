/*
 * Forwards a named cell event, with an optional user object and vmContainer's value, to delegate;
 * the first helper fixes the name to "selected".
 */
package simplex.laguna.ui.views.list

import simplex.laguna.core.rx.optionalValue

fun <T> T.dispatchActionCellSelected(userObject: Any? = null)
        where T : BindingListCell<*>, T : ListDelegateHolder {
    delegate?.bind(this, "selected", userObject, vmContainer.optionalValue!!)
}

fun <T> T.dispatchAnyActionCellEvent(dispatchEvent: String, userObject: Any? = null)
        where T : BindingListCell<*>, T : ListDelegateHolder {
    delegate?.bind(this, dispatchEvent, userObject, vmContainer.optionalValue!!)
}
