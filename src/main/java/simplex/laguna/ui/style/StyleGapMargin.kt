package simplex.laguna.ui.style

/** The border builder under the name the margin order config screen imports it by. */
typealias Borders = BorderStyle
