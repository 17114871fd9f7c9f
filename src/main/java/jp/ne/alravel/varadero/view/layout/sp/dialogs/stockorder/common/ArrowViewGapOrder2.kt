package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

/** The coach mark's arrowhead: the notch drawn in the bar's colour (see [NotchView]). */
internal typealias ArrowView = NotchView
