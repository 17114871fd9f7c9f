package jp.ne.alravel.varadero.view.extensions

import android.view.ViewManager
import android.widget.Button

/** The footer bar with one full-width button titled [title]; [init] sets the button up. */
fun ViewManager.layoutFooterComponent(title: String, init: Button.() -> Unit): Button =
    layoutFooterButtonBar(title) { it.init() }
