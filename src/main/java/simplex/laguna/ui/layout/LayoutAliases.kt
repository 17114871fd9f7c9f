package simplex.laguna.ui.layout

import androidx.appcompat.widget.AppCompatTextView

/** A plain text label, under the name the order inquiry header builds its labels by. */
typealias TextLabel = AppCompatTextView
