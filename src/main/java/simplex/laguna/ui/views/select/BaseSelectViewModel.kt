package simplex.laguna.ui.views.select

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.R

/**
 * ```kotlin
 * override fun optionalItemToString(context: Context, option: MyItem?): String
 * override fun nullString(context: Context): String
 * override fun itemToString(context: Context, option: MyItem): String
 * override fun itemToSelectedString(context: Context, option: MyItem): String
 * override fun isEquals(a: MyItem, b: MyItem): Boolean
 * ```
 */
open class BaseSelectViewModel<T>(
    fixedNullRes: Int? = null,
    converter: ((Context, T) -> String)? = null
) {
    /**
     * Starts at 0, and each updateToken call emits the current value plus one, so every call
     * pushes a new, distinct number.
     */
    var observableToken: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    var fixedNullStringRes: Int = fixedNullRes ?: R.string.lg_ui_select_empty
    /**
     * Without a converter, items are shown with their own toString().
     */
    var itemToStringConverter: (Context, T) -> String = converter ?: { _: Context, option: T -> option.toString() }

    /**
     * Goes through optionalItemToString, so an override there also changes the text for the
     * selected item.
     */
    open fun itemToSelectedString(context: Context, option: T): String {
        return optionalItemToString(context, option)
    }
    open fun optionalItemToString(context: Context, option: T?): String {
        // A null option always gets nullString, so itemToString and the converter never see null.
        option ?: return nullString(context)
        return itemToString(context, option)
    }
    open fun nullString(context: Context): String {
        return context.getString(fixedNullStringRes)
    }
    open fun itemToString(context: Context, option: T): String {
        return itemToStringConverter(context, option)
    }
    open fun isEquals(a: T, b: T): Boolean {
        return (a == b)
    }
    fun updateToken() {
        observableToken.onNext(observableToken.someValue() + 1)
    }
}
