package jp.ne.alravel.varadero.view.components.board

import simplex.laguna.ui.views.TableRow

internal object RowInitializerAdapter : (Int, TableRow) -> Unit {
    /**
     * Looks up BoardUI.rowInitializer again on every row bind.
     */
    override fun invoke(index: Int, row: TableRow) {
        BoardUI.rowInitializer(index, row)
    }
}
