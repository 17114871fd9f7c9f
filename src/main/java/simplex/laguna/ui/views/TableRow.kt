/*
 * A RowContainer that carries an optional rowTag given at construction.
 */
package simplex.laguna.ui.views

import android.content.Context

class TableRow(
        context: Context,
        val rowTag: String?)

    : RowContainer(context)
