package jp.ne.alravel.varadero.view.extensions

import android.view.ViewManager
import android.widget.Button

/** A footer bar holding one button titled [title], set up by [init] (see [layoutFooterButtonBar]). */
fun ViewManager.layoutFooterButton(title: String, init: Button.() -> Unit): Button =
    layoutFooterButtonBar(title) { it.init() }
