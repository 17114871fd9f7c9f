package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** The drag handle tagged [tag] (see [layoutSortIcon]), shown only while [isEditMode] is true. */
fun ViewManager.bindLgIconVisibility(tag: String, isEditMode: Observable<Boolean>): Disposable =
    layoutSortIcon(tag, visible = isEditMode)

/** The drag handle tagged [ivIdName] (see [layoutSortIcon]), enabled while [isSortEnabled] is true. */
fun ViewManager.layoutSortIcon(ivIdName: String, isSortEnabled: Observable<Boolean>): Disposable =
    layoutSortIcon(ivIdName, toggle = isSortEnabled)
