package simplex.laguna.ui.views

import simplex.laguna.ui.containers.YogaLayout

/** A cell of a [TableRow]: a flex container laid out by the row's column styles. */
typealias TableCell = YogaLayout
