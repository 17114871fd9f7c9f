package jp.ne.alravel.varadero.view.extensions

import android.view.ViewManager
import android.widget.Button

/** The footer's button titled [title] (see [layoutFooterButtonBar]), set up by [init]. */
fun ViewManager.layoutFloatingButton(title: String, init: Button.() -> Unit): Button =
    layoutFooterButtonBar(title) { it.init() }
