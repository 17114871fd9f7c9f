/*
 * Single-selection model for Cordova items. Items display by name, and two items count as equal
 * when their values match, whatever their names. The empty label comes from the constructor, or
 * from a string resource when that is null.
 */
package jp.ne.alravel.varadero.view.components.web.plugins

import android.content.Context

import jp.co.matsui.stockapp.R

import simplex.laguna.ui.views.select.SingleSelectViewModel

class CordovaSelectViewModel(val nullString : String?)
    : SingleSelectViewModel<CordovaSelectItem?>(
     itemAsString = {_, selectItem -> selectItem?.name.orEmpty() }) {
    override fun isEquals(item1: CordovaSelectItem?, item2: CordovaSelectItem?) = item1?.value == item2?.value
    override fun nullString(context: Context) = nullString ?: context.getString(R.string.lg_ui_select_empty)
}
