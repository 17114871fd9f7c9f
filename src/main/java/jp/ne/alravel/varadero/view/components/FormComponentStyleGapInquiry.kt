package jp.ne.alravel.varadero.view.components

import simplex.laguna.ui.style.StyleRule

/** A form row: the [FormComponentStyle.container] rule, under the name the settings and menu rows use. */
val FormComponentStyle.rowStyle: StyleRule get() = container

/** The height of one such row, in dp. */
val FormComponentStyle.rowHeight: Int get() = controlHeight
